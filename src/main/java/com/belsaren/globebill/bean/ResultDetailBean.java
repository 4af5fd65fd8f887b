package com.belsaren.globebill.bean;

import java.util.List;

/**
 * Same top-level shape as AuditInfoBean, but punhInfosVoNow is typed here and several nested
 * members differ in type, so the two classes are not interchangeable.
 */
public class ResultDetailBean {

    public AuditRegistrationVoNow auditRegistrationVoNow;
    public Object auditRegistrationVoHistory;
    public Object auditRegistrationVoAddPenalties;
    public boolean existNowData;
    public boolean existHistoryData;
    public PunhInfosVoNow punhInfosVoNow;
    /**
     * Primitive flags read false until set.
     */
    public boolean showAddPunhFlag;
    public boolean checkPunhFlag;
    public List<String> punishmentIds;

    /**
     * This class differs from AuditInfoBean.AuditRegistrationVoNow. The opinion and violation
     * members are Strings; punishs, drPunishs, violations and doctorPunishs are untyped Object;
     * attachments is Object; newAttachments is a list.
     */
    public static class AuditRegistrationVoNow {

        public String administrativeViolationOpinion;
        public String administrativeViolation;
        public Object appToken;
        public Object attachmentList;
        public Object attachments;
        public String auditEndDate;
        public String address;
        public Object abarbeitungStatus;
        public Object removeFlag;
        public String taskOrgId;
        public String auditObject;
        public String auditObjectName;
        public String operateType;
        public String caseId;
        public Object orgId;
        public Object isCriticism;
        public Object result;
        public Object isDeclinePay;
        public Object saveinfos;
        public Object declinePayStatus;
        public Object isAbarbeitung;
        public Object criticismStatus;
        public String legalRepresentativePhone;
        public Object declinePayAmount;
        public Object abarbeitungTime;
        public Object illegalReason;
        public Object auditPunishmentDoctorDtos;
        public Object abarbeitungDeadlineDate;
        public String legalRepresentative;
        public String protocolViolations;
        public Object otherContext;
        public Object isNotProblem;
        public Object punhStatus;
        public String medicalOrgLevelName;
        public String punhType;
        public Object punishmentId;
        public Object illegalFact;
        public Object isCancelQualification;
        public Object isPenalty;
        public Object isOther;
        public Object penaltyStatus;
        public Object penaltyAmount;
        public Object otherStatus;
        public Object cancelQualificationStatus;
        public Object isTakeBack;
        public Object takeBackStatus;
        public Object takeBackAmount;
        /**
         * Declared Object, so no item class is bound. Check the runtime type before casting.
         */
        public Object punishs;
        public Object drPunishs;
        public String violation;
        public String auditStartDate;
        public String auditScopeStartDate;
        public String auditScopeEndDate;
        public List<?> newAttachments;
        public String orgCode;
        public Object violations;
        public Object doctorPunishs;
    }

    /**
     * Only attachments has a typed element class. administrativeViolationOpinion, operateType,
     * punhType and violation are the only Strings, and every other member is Object and needs a
     * runtime type check.
     */
    public static class PunhInfosVoNow {

        public String administrativeViolationOpinion;
        public Object administrativeViolation;
        public Object appToken;
        public Object attachmentList;
        /**
         * Elements carry the same members as FileBean. The list may be null until set.
         */
        public List<Attachments> attachments;
        public Object auditEndDate;
        public Object address;
        public Object abarbeitungStatus;
        public Object removeFlag;
        public Object taskOrgId;
        public Object auditObject;
        public Object auditObjectName;
        public String operateType;
        public Object caseId;
        public Object orgId;
        public Object orgCode;
        public Object isCriticism;
        public Object result;
        public Object isDeclinePay;
        public Object saveinfos;
        public Object declinePayStatus;
        public Object isAbarbeitung;
        public Object criticismStatus;
        public Object legalRepresentativePhone;
        public Object declinePayAmount;
        public Object abarbeitungTime;
        public Object illegalReason;
        public Object auditPunishmentDoctorDtos;
        public Object abarbeitungDeadlineDate;
        public Object legalRepresentative;
        public Object protocolViolations;
        public Object otherContext;
        public Object isNotProblem;
        public Object punhStatus;
        public Object medicalOrgLevelName;
        public String punhType;
        public Object punishmentId;
        public Object isOther;
        public Object otherStatus;
        public Object isTakeBack;
        public Object takeBackStatus;
        public Object takeBackAmount;
        public Object isPenalty;
        public Object penaltyStatus;
        public Object penaltyAmount;
        public Object drPunishs;
        public Object doctorPunishs;
        public Object auditScopeStartDate;
        public Object auditScopeEndDate;
        public Object violations;
        public Object cancelQualificationStatus;
        public Object isCancelQualification;
        public Object illegalFact;
        public Object punishs;
        public String violation;
        public Object auditStartDate;
        public Object newAttachments;

        /**
         * Mirrors FileBean field-for-field in a different order. The two types stay separate and
         * cannot be assigned to each other.
         */
        public static class Attachments {

            public Object docNumber;
            public String fileKey;
            public Object fileKeysl;
            public String removeFlag;
            public Object fileSource;
            public Object businessCode;
            public String fileUrl;
            public String fileName;
            public String createdDate;
            public String id;
            public String fileType;
            public String createdBy;
            public Object updatedBy;
            public Object recodeId;
            public Object fileHost;
            public Object updatedDate;
            public Object regionCode;
        }
    }
}
