package com.belsaren.globebill.bean;

import java.util.List;

/**
 * Page wrapper. total is its own count, and each Data row also carries its own currentPage and
 * pageSize.
 */
public class BossBean {
    public int total;
    public List<Data> data;

    public static class Data {
        public int currentPage;
        public int pageSize;
        public String accountNo;
        public Object orgId;
        public Object query;
        public String userId;
        public String userName;
        public String personCredCode;
        public String userType;
    }
}
