package com.belsaren.globebill.bean;

import java.util.ArrayList;

/**
 * Page wrapper. total is a separate count, and data may be null.
 */
public class OutPutOrg {
    public int total;
    public ArrayList<Data> data;

    public static class Data {
        public int currentPage;
        public int pageSize;
        public String orgCode;
        public String orgId;
        public String orgName;
        public String orgType;
        public Object query;
    }
}
