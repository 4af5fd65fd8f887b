package com.belsaren.globebill.bean;

import java.util.List;

/**
 * 被检医疗机构 list
 */
public class HospitalAgentBean {
    /**
     * total is reported separately from data.size(). data may be null, and its rows share
     * DrugStoreAgentBean.Data's fields.
     */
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
