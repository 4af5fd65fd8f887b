/*
 * Collects the fields one case submission needs: flat text fields about the report and its
 * contact, plus nested objects for an organisation (Respondent), a person record with paging
 * fields (Chker), a single name and id pair (ChkerRequest) and a list of co-handlers (HandlePsns).
 * operationType selects saving or submitting, with the codes given in its inline comment. All
 * fields are public and unvalidated, so callers may fill them in any order.
 */
package com.belsaren.globebill.model;

import java.util.ArrayList;
import java.util.List;

public class AuditSignSubmitModel {

    public String comeFrom;
    public String title;
    public String detail;
    public String tipOffChannel;
    public String exposureChannel;
    public String exposureOrgName;
    public String reportType;
    public String linkman;
    public String telephone;
    public String idType;
    public String idNo;
    public String auditObject;
    public Respondent respondent;
    public Chker chker;
    public String audtType;
    public String latestFinishTime;
    public List<String> attachments;
    /**
     * This is a primitive int, so an unset model carries 0, which matches neither 1 nor 2.
     */
    public int operationType;//操作类型 1-暂存（保存）2-提交
    public String reason;
    public String cclsRegistOrgId;
    public String cclsRegistOrgName;
    /**
     * toString prints this list through each element's own toString, for example
     * [HandlePsns{handleType='1', handlePersonId='u1', handlePersonName='x'}].
     */
    public ArrayList<HandlePsns> handlePsns;
    public ChkerRequest chkerRequest;
    public String orgName;//受理机构
    public String orgCode;
    public String handleType;

    /**
     * Builds a one-line dump of every field in declaration order. String fields are wrapped in
     * single quotes, so a null String prints as 'null' and a null object prints as null.
     * Respondent and ChkerRequest have no toString override, so they appear as class name plus
     * hash code.
     */
    @Override
    public String toString() {
        return "AuditSignSubmitModel{" +
                "comeFrom='" + comeFrom + '\'' +
                ", title='" + title + '\'' +
                ", detail='" + detail + '\'' +
                ", tipOffChannel='" + tipOffChannel + '\'' +
                ", exposureChannel='" + exposureChannel + '\'' +
                ", exposureOrgName='" + exposureOrgName + '\'' +
                ", reportType='" + reportType + '\'' +
                ", linkman='" + linkman + '\'' +
                ", telephone='" + telephone + '\'' +
                ", idType='" + idType + '\'' +
                ", idNo='" + idNo + '\'' +
                ", auditObject='" + auditObject + '\'' +
                ", respondent=" + respondent +
                ", chker=" + chker +
                ", audtType='" + audtType + '\'' +
                ", latestFinishTime='" + latestFinishTime + '\'' +
                ", attachments=" + attachments +
                ", operationType=" + operationType +
                ", reason='" + reason + '\'' +
                ", cclsRegistOrgId='" + cclsRegistOrgId + '\'' +
                ", cclsRegistOrgName='" + cclsRegistOrgName + '\'' +
                ", handlePsns=" + handlePsns +
                ", chkerRequest=" + chkerRequest +
                ", orgName='" + orgName + '\'' +
                ", orgCode='" + orgCode + '\'' +
                ", handleType='" + handleType + '\'' +
                '}';
    }

    /**
     * Person record with identity strings, untyped orgId and query, and currentPage and pageSize
     * ints that are 0 when unset.
     */
    public static class Chker {

        //受理人
        public String userId;
        public String personCredCode;
        public String userName;
        public String accountNo;
        public String userType;
        public Object orgId;
        public Object query;
        public int currentPage;
        public int pageSize;

        /**
         * Lists every Chker field; orgId and query are printed unquoted through their own
         * toString.
         */
        @Override
        public String toString() {
            return "Chker{" +
                    "userId='" + userId + '\'' +
                    ", personCredCode='" + personCredCode + '\'' +
                    ", userName='" + userName + '\'' +
                    ", accountNo='" + accountNo + '\'' +
                    ", userType='" + userType + '\'' +
                    ", orgId=" + orgId +
                    ", query=" + query +
                    ", currentPage=" + currentPage +
                    ", pageSize=" + pageSize +
                    '}';
        }
    }

    /**
     * Has the same three field names as RespondentModel, but these fields are public and have no
     * initial values, so unset fields stay null rather than empty.
     */
    public static class Respondent {

        public String orgName;
        public String orgCode;
        public String auditObject;
    }


    /**
     * Has no toString override, so the parent toString shows only its class name and hash code.
     */
    public static  class ChkerRequest{
        public String chker; //受理人名称
        public String chkerid; //受理人userID

    }

    /**
     * Offers getters and setters alongside the public fields, so the same values can be read or
     * written either way.
     */
    public static class HandlePsns{
        //会办人
        public String handleType;
        public String handlePersonId; //会办人userID
        public String handlePersonName; //会办人名

        public String getHandleType() {
            return handleType;
        }

        public void setHandleType(String handleType) {
            this.handleType = handleType;
        }

        public String getHandlePersonId() {
            return handlePersonId;
        }

        public void setHandlePersonId(String handlePersonId) {
            this.handlePersonId = handlePersonId;
        }

        public String getHandlePersonName() {
            return handlePersonName;
        }

        public void setHandlePersonName(String handlePersonName) {
            this.handlePersonName = handlePersonName;
        }

        /**
         * Prints the three fields quoted, for example HandlePsns{handleType='1',
         * handlePersonId='u1', handlePersonName='x'}.
         */
        @Override
        public String toString() {
            return "HandlePsns{" +
                    "handleType='" + handleType + '\'' +
                    ", handlePersonId='" + handlePersonId + '\'' +
                    ", handlePersonName='" + handlePersonName + '\'' +
                    '}';
        }
    }

}
