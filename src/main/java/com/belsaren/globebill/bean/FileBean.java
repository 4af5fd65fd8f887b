package com.belsaren.globebill.bean;

/**
 * Same members as ResultDetailBean.PunhInfosVoNow.Attachments in a separate type. removeFlag is a
 * String, not a boolean.
 */
public class FileBean {

    public String id;
    public Object fileSource;
    public String fileName;
    public String fileUrl;
    public String fileKey;
    public Object fileKeysl;
    public Object docNumber;
    public String fileType;
    public Object businessCode;
    public Object recodeId;
    public Object fileHost;
    public String createdDate;
    public String createdBy;
    public Object updatedDate;
    public Object updatedBy;
    public String removeFlag;
    public Object regionCode;
}
