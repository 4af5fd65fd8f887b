/*
 * Gson target for the branch list. Each ObjectBean gives the branch name BranchBankClick shows and
 * the code it stores as branchCode.
 */
package com.belsaren.globebill.bean;

import java.util.List;

public class BranchBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean {
        private String bank_name;
        private String bank_code;

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_code() {
            return bank_code;
        }
    }
}
