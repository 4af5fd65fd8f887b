/*
 * User info reply, two levels deep: object.info holds the legalPerson and identityNo strings.
 */
package com.belsaren.globebill.bean;

public class UserInfoBean {

    public String code;
    public ObjectBean object;

    public static class ObjectBean {
        public InfoBean info;
    }

    public static class InfoBean {
        public String legalPerson;
        public String identityNo;
    }
}
