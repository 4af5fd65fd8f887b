/*
 * Holds organisation name, code and audit object behind getters and setters. Each field starts as
 * an empty string, so the getters return "" rather than null until a value is set.
 */
package com.belsaren.globebill.model;

public class RespondentModel {

    /**
     * These fields have package access, so other classes in this package can also write them
     * directly.
     */
    String orgName = "";           //机构名
    String orgCode = "";        //机构code
    String auditObject = "";    //机构统一信用代码

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getAuditObject() {
        return auditObject;
    }

    public void setAuditObject(String auditObject) {
        this.auditObject = auditObject;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
