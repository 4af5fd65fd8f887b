package com.belsaren.globebill.bean;

import java.util.ArrayList;

public class PersonBean {
    public int total;
    public ArrayList<Data> data;

    /**
     * Like the agent beans' Data, but crid and crProperty are Object here and address is a String.
     */
    public static class Data {
        public int currentPage;
        public int pageSize;
        public Object crid;
        public String crCode;
        public String crName;
        public Object admdvs;
        public Object regionCode;
        public Object auditedOrgId;
        public Object query;
        public String address;
        public Object orgType;
        public Object crProperty;
        public Object orgLevel;
    }
}
