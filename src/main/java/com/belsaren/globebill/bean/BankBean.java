/*
 * Gson target for the head bank list. Each ObjectBean pairs a shown head bank name with the code
 * that HeadBankClick keeps for the branch lookup.
 */
package com.belsaren.globebill.bean;

import java.util.List;

public class BankBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean {
        private String head_bank_name;
        private String head_bank_code;

        public String getHead_bank_name() {
            return head_bank_name;
        }

        public String getHead_bank_code() {
            return head_bank_code;
        }
    }
}
