/*
 * Gson target for the login reply. The outer class exposes only object, and ObjectBean holds the
 * token, customer name, customer number, phone number and status as strings. Every ObjectBean
 * field has both a getter and a setter, so a held user can be changed in place, for example by
 * swapping in a new token.
 */
package com.belsaren.globebill.bean;

/**
 * Login reply; object is the session user that Session stores.
 */
public class LoginBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {
        /**
         * App.addHeader reads the token of Session's user and sends it as the "token" header on
         * every later request.
         */
        private String token;
        private String customerName;
        private String customerNo;
        private String phoneNo;
        private String status;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getCustomerNo() {
            return customerNo;
        }

        public void setCustomerNo(String customerNo) {
            this.customerNo = customerNo;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
