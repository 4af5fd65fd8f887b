package com.belsaren.globebill.bean;

import java.util.List;

/**
 * Same fields as HospitalAgentBean.Data but a distinct type, so rows cannot be passed between the
 * two beans.
 */
public class DrugStoreAgentBean {
    public int total;
    public List<Data> data;

    public static class Data {
        public int currentPage;
        public int pageSize;
        public String crid;
        public String crCode;
        public String crName;
        public Object admdvs;
        public Object regionCode;
        public Object auditedOrgId;
        public Object query;
        public Object address;
        public Object orgType;
        public String crProperty;
        public Object orgLevel;
    }
}
