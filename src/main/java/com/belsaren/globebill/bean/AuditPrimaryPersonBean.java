package com.belsaren.globebill.bean;

import java.util.ArrayList;

/**
 * One page of people. total is a separate count, not data.size(), and data may be null.
 */
public class AuditPrimaryPersonBean {

    public int total;
    public ArrayList<Data> data;

    public static class Data {

        public int currentPage;
        public int pageSize;
        public String accountNo;
        public Object query;
        public String userId;
        public String userName;
        public String personCredCode;
        public String orgId;
        public String userType;
        public boolean checked;
    }
}
