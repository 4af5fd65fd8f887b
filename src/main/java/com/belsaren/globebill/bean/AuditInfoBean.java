package com.belsaren.globebill.bean;

import java.util.List;

/**
 * Only auditRegistrationVoNow has a typed shape here. The history, add-penalties and
 * punhInfosVoNow sections are plain Object, so check their runtime type before casting.
 */
public class AuditInfoBean {

    public AuditRegistrationVoNow auditRegistrationVoNow;
    public Object auditRegistrationVoHistory;
    public Object auditRegistrationVoAddPenalties;
    /**
     * Both flags are primitives and read false until set, so a missing value looks the same as an
     * explicit false.
     */
    public boolean existNowData;
    public boolean existHistoryData;
    /**
     * Declared Object here, while ResultDetailBean declares the same member as PunhInfosVoNow, so
     * the two beans are not interchangeable.
     */
    public Object punhInfosVoNow;
    public boolean showAddPunhFlag;
    public boolean checkPunhFlag;
    /**
     * Null until assigned. Guard it before iterating.
     */
    public List<String> punishmentIds;

    /**
     * Most status, amount and flag members are Object, so their runtime type is not fixed by this
     * class and needs an instanceof check before a cast. The typed lists may each be null.
     */
    public static class AuditRegistrationVoNow {

        public Object administrativeViolationOpinion;
        public String administrativeViolation;
        public Object appToken;
        public Object attachmentList;
        /**
         * This is a wildcard list, so elements come back as Object and must be checked before
         * casting. The same holds for doctorPunishs.
         */
        public List<?> attachments;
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
        public Object violation;
        public String auditStartDate;
        public String auditScopeStartDate;
        public String auditScopeEndDate;
        public Object newAttachments;
        public String orgCode;
        /**
         * These three lists hold separate classes that carry the same punishment-item fields. A
         * field added to one class is not added to the others.
         */
        public List<Punishs> punishs;
        public List<DrPunishs> drPunishs;
        public List<Violations> violations;
        public List<?> doctorPunishs;

        /**
         * DrPunishs exposes its fields only directly, with no accessors, unlike Punishs and
         * AuditPunishInfoVos.
         */
        public static class DrPunishs {
            public String rid;
            public Object punhId;
            public String itemCode;
            public String itemName;
            public String itemUnit;
            public String canInput;
            public String canRange;
            public String validates;
            public Object errorMessage;
            public Object punhContext;
            /**
             * This is a primitive, so an item reads as unchecked until the field is set.
             */
            public boolean checked;
            public Object punchType;
            public String category;
            public String punhStartTime;
            public String punhEndTime;
        }

        /**
         * Punishs has the same fields as DrPunishs plus get/set pairs. The fields stay public, so
         * direct writes bypass the accessors, and the accessors add no checks.
         */
        public static class Punishs {

            public Object getPunhId() {
                return punhId;
            }

            public void setPunhId(Object punhId) {
                this.punhId = punhId;
            }

            public String getItemCode() {
                return itemCode;
            }

            public void setItemCode(String itemCode) {
                this.itemCode = itemCode;
            }

            public String getItemName() {
                return itemName;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public String getItemUnit() {
                return itemUnit;
            }

            public void setItemUnit(String itemUnit) {
                this.itemUnit = itemUnit;
            }

            public String getCanInput() {
                return canInput;
            }

            public void setCanInput(String canInput) {
                this.canInput = canInput;
            }

            public String getCanRange() {
                return canRange;
            }

            public void setCanRange(String canRange) {
                this.canRange = canRange;
            }

            public String getValidates() {
                return validates;
            }

            public void setValidates(String validates) {
                this.validates = validates;
            }

            public Object getErrorMessage() {
                return errorMessage;
            }

            public void setErrorMessage(Object errorMessage) {
                this.errorMessage = errorMessage;
            }

            public Object getPunhContext() {
                return punhContext;
            }

            public void setPunhContext(Object punhContext) {
                this.punhContext = punhContext;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public Object getPunchType() {
                return punchType;
            }

            public void setPunchType(Object punchType) {
                this.punchType = punchType;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getPunhStartTime() {
                return punhStartTime;
            }

            public void setPunhStartTime(String punhStartTime) {
                this.punhStartTime = punhStartTime;
            }

            public String getPunhEndTime() {
                return punhEndTime;
            }

            public void setPunhEndTime(String punhEndTime) {
                this.punhEndTime = punhEndTime;
            }

            public String rid;
            public Object punhId;
            public String itemCode;
            public String itemName;
            public String itemUnit;
            /**
             * canInput, canRange and validates are Strings, not booleans, so any test on them
             * compares text.
             */
            public String canInput;
            public String canRange;
            public String validates;
            public Object errorMessage;
            public Object punhContext;
            public boolean checked;
            public Object punchType;
            public String category;
            public String punhStartTime;
            public String punhEndTime;

            /**
             * The rid accessors follow the field block, unlike the rest. Every field still has a
             * matching pair, and the boolean uses isChecked/setChecked.
             */
            public String getRid() {
                return rid;
            }

            public void setRid(String rid) {
                this.rid = rid;
            }
        }

        /**
         * Groups items under subclassName and subClassType. The item list is null until set.
         */
        public static class Violations {

            /**
             * Field-for-field the same as Punishs but a separate type, so an instance of one
             * cannot be assigned to the other.
             */
            public static class AuditPunishInfoVos {

                public String getRid() {
                    return rid;
                }

                public void setRid(String rid) {
                    this.rid = rid;
                }

                public Object getPunhId() {
                    return punhId;
                }

                public void setPunhId(Object punhId) {
                    this.punhId = punhId;
                }

                public String getItemCode() {
                    return itemCode;
                }

                public void setItemCode(String itemCode) {
                    this.itemCode = itemCode;
                }

                public String getItemName() {
                    return itemName;
                }

                public void setItemName(String itemName) {
                    this.itemName = itemName;
                }

                public String getItemUnit() {
                    return itemUnit;
                }

                public void setItemUnit(String itemUnit) {
                    this.itemUnit = itemUnit;
                }

                public String getCanInput() {
                    return canInput;
                }

                public void setCanInput(String canInput) {
                    this.canInput = canInput;
                }

                public String getCanRange() {
                    return canRange;
                }

                public void setCanRange(String canRange) {
                    this.canRange = canRange;
                }

                public String getValidates() {
                    return validates;
                }

                public void setValidates(String validates) {
                    this.validates = validates;
                }

                public Object getErrorMessage() {
                    return errorMessage;
                }

                public void setErrorMessage(Object errorMessage) {
                    this.errorMessage = errorMessage;
                }

                public Object getPunhContext() {
                    return punhContext;
                }

                public void setPunhContext(Object punhContext) {
                    this.punhContext = punhContext;
                }

                public boolean isChecked() {
                    return checked;
                }

                public void setChecked(boolean checked) {
                    this.checked = checked;
                }

                public Object getPunchType() {
                    return punchType;
                }

                public void setPunchType(Object punchType) {
                    this.punchType = punchType;
                }

                public String getCategory() {
                    return category;
                }

                public void setCategory(String category) {
                    this.category = category;
                }

                public String getPunhStartTime() {
                    return punhStartTime;
                }

                public void setPunhStartTime(String punhStartTime) {
                    this.punhStartTime = punhStartTime;
                }

                public String getPunhEndTime() {
                    return punhEndTime;
                }

                public void setPunhEndTime(String punhEndTime) {
                    this.punhEndTime = punhEndTime;
                }

                public String rid;
                public Object punhId;
                public String itemCode;
                public String itemName;
                public String itemUnit;
                public String canInput;
                public String canRange;
                public String validates;
                public Object errorMessage;
                public Object punhContext;
                public boolean checked;
                public Object punchType;
                public String category;
                public String punhStartTime;
                public String punhEndTime;
            }

            public String subclassName;
            public String subClassType;
            public List<AuditPunishInfoVos> auditPunishInfoVos;
        }
    }
}
