package com.belsaren.globebill.bean;

import java.util.ArrayList;

/**
 * total is the reported count, separate from data.size(). data may be null until set.
 */
public class ResultListBean {

    public int total;
    public ArrayList<Data> data;

    public static class Data {

        public String taskId;
        public String caseSource;
        public Object insuredName;
        public Object insuredIdNo;
        public Object insuredPcNo;
        public String addChnl;
        public String allotUserId;
        public String auditOrgName;
        public String caseNo;
        public String orgApprovalStatus;
        public String auditType;
        public String cclsRegistOrgName;
        public String approvalStatus;
        public String doubtDetail;
        /**
         * closeModifyRegistration, regBtn and openDeliverButton are primitives, so each reads
         * false until set, and an absent value looks the same as false.
         */
        public boolean closeModifyRegistration;
        public String chargeOrgId;
        public String taskOrgId;
        public String caseId;
        public Object handleStatus;
        public String status;
        /**
         * auditTimeLimit is held as a String, so any arithmetic must parse it first.
         */
        public String auditTimeLimit;
        public String orgId;
        public Object auditContent;
        public String chargeOrgName;
        public Object personId;
        public Object handleDepartmentId;
        public String source;
        public String allotTime;
        public String doubtTitle;
        public Object auditOrgId;
        public String allotUserName;
        public String cclsRegistOrgId;
        public Object executeProcess;
        public Object handleDepartmentName;
        public String orgType;
        public boolean regBtn;
        public boolean openDeliverButton;
        public Object auditDemand;
        public Object feedbackStatus;
        public Object auditObjectContent;
        public Object auditTimeLimitType;
        public String auditObject;
    }
}
