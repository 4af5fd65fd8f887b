/*
 * Plain data holder for one case record, with public fields only and no methods or checks, so any
 * field may be null until something assigns it. Many fields are typed Object rather than String,
 * so code that reads them must check and cast the runtime type before use. The people linked to
 * the case are in handlePersons, a list of nested HandlePersons records, and each of those records
 * has its own caseId field.
 */
package com.belsaren.globebill.bean;

import java.util.List;

public class WorkDetailBean {

    public String caseId;
    public Object susptId;
    public String cclsRegistOrgId;
    public String cclsRegistOrgName;
    public String caseNo;
    public Object caseSource;
    public Object tipOffChannel;
    public String tipOffChannelName;
    public Object exposureChannel;
    public Object exposureChannelName;
    public Object conclusionRegistOrgId;
    public Object conclusionRegistOrgName;
    public Object acsnChnl;
    public Object acsnWay;
    public String crter;
    public String crterTime;
    public Object parterCaseNo;
    public Object reportType;
    public Object reportTypeName;
    public Object doubtId;
    public String doubtTitle;
    public String doubtDetail;
    public String auditType;
    public String auditTypeName;
    public String comeFrom;
    public String comeFromName;
    public String linkman;
    public String telephone;
    public String idType;
    public String idNo;
    public String opterName;
    public String optime;
    public String optins;
    public String optarea;
    public String optareaName;
    /**
     * This String field and optime are separate fields, so setting one does not update the other.
     */
    public String optTimeDateFormat;
    public String handleUserName;
    public Object handleUserId;
    public Object dealPersonId;
    public Object dealPersonName;
    public String approvalPsn;
    /**
     * The list is null until assigned, so callers must check for null before iterating it.
     */
    public List<HandlePersons> handlePersons;
    public String approvalResult;
    public String approvalResultName;
    /**
     * This is the String partner of the Object-typed approvalDate below; the two fields are
     * independent.
     */
    public String approvalDateFormat;
    public Object approvalDate;
    public String approvalContent;
    public Object srvyCont;
    public Object updatedBy;
    public String caseStas;
    public Object auditObjectList;
    public String audtObj;
    public String audtObjName;
    public Object allotUserId;
    public Object allotUserName;
    public Object allotTime;
    public Object handleDepartmentId;
    public Object handleDepartmentName;
    public Object recordList;
    /**
     * latestFinishTime and latestFinishTimeStr are both typed Object, unlike the String date
     * partners elsewhere in this class.
     */
    public Object latestFinishTime;
    public Object latestFinishTimeStr;
    public String taskOrgId;
    public String applstas;
    public String audtObjType;
    public Object caseDiscardApprove;
    public Object procerId;
    public Object procerName;
    public String registerDepartmentId;
    public String registerDepartmentName;
    public Object hiLv;
    public Object hiLvName;
    public String registerPersonId;
    public String registerPersonName;
    public Object handleRecordLatest;
    public Object status;
    /**
     * This is a wildcard list, so its elements read back as Object and need a cast; the compiler
     * allows adding only null to it.
     */
    public List<?> attachments;
    public Object taskId;


    /**
     * Holds one entry of handlePersons. It is static, so it can be built without an outer
     * WorkDetailBean instance.
     */
    public static class HandlePersons {

        public String caseId;
        public Object taskId;
        public Object taskOrgId;
        public String auditorId;
        public Object orgId;
        public Object auditType;
        public String auditorName;
        public String auditorType;
        public Object handleStatus;
        public Object assiOrgId;
        public Object assiOrgName;
        public Object removeFlag;
        public Object createdBy;
        public Object createdDate;
        public Object updatedBy;
        public Object updatedDate;
        public Object personId;
    }
}
