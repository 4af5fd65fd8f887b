/*
 * Data holder for one file entry and its metadata, plus nested lists of evidence records
 * (EvidenceDtos) and appeal records (AppealDtos). All fields are public and unchecked, so any of
 * them, the lists included, may be null.
 */
package com.belsaren.globebill.bean;

import java.util.ArrayList;
import java.util.List;

public class WorkDetailListBean {
    public String id;
    public String docId;
    public Object recodeId;
    public String fileName;
    public String fileType;
    public String fileKey;
    public String fileUrl;
    public Object fileKeysl;
    public Object fileSource;
    public String removeFlag;
    public Object businessCode;
    /**
     * Evidence appears both in the typed evidenceDtos list and in the separate Object field
     * evidenceDto; nothing in this class keeps the two in step.
     */
    public ArrayList<EvidenceDtos> evidenceDtos;
    public Object evidenceDto;
    /**
     * appealDtos and appealDto are likewise two independent fields.
     */
    public ArrayList<AppealDtos> appealDtos;
    public Object appealDto;
    public String createdBy;
    public String createdDate;
    public Object updatedBy;
    public Object updatedDate;
    public Object audtDateStart;
    public Object audtDateEnd;
    public Object audtDateStartStr;
    public Object audtDateEndStr;
    public Object fileHost;
    public Object docNumber;
    public Object regionCode;
    /**
     * confirmed is a wildcard list whose elements read as Object, while unconfimed is typed to
     * String.
     */
    public List<?> confirmed;
    public List<String> unconfimed;

    public static class EvidenceDtos {
        public String evidenceId;
        public String auditorName;
        public String evidenceTime;
        public String evidenceTimeStr;
        public String auditWay;
        public String auditWayName;
        public String supportMaterial;
        public String referenceMaterial;
        public String auditResult;
        public String auditContent;
        public String evidenceCreatedBy;
        public Object evidenceMaterialList;
    }

    public static class AppealDtos {
        public String appealId;
        public String appealTime;
        public Object appealFileList;
        public String appealMan;
        public String appealTimeStr;
        public String feedbackContent;
        public String appealContent;
        public String appealCreatedBy;
    }
}
