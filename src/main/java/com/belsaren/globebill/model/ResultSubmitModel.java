/*
 * Carries one result submission: outcome and opinion strings, an attachment list, and a list of
 * Saveinfos entries, each with an item code, a checked flag and a start and end time.
 */
package com.belsaren.globebill.model;

import java.util.List;

public class ResultSubmitModel {
    public String operateType;  //1-暂存（保存）2-提交
    public String taskOrgId;
    public String administrativeViolationOpinion;   //行政处罚意见
    public String auditObject;  //被核查人
    public String address;  //被核查人地址
    public String auditStartDate;
    public String auditEndDate;
    public String result;   //1:未发现比较典型问题;2:已进行提醒谈话;3:已基本查清问题,应当诫勉谈话
    //4:已基本查清问 题,应当轻处分、重处分或批评教育/帮助;5:经初步核实未发现问题;6:经初步核实反映问题基本属实
    public List<String> attachmentList;
    public String legalRepresentative;  //法定代表人
    public String legalRepresentativePhone;  //法定代表人电话
    public String punhType; //行政处罚类别  无时为"" [{"key":"警告","value":"1"},{"key":"通报批评","value":"2"},{"key":"罚款","value":"3"},{"key":"没收违法所得","value":"4"},{"key":"没收非法财物","value":"5"},{"key":"责令停产停业","value":"6"},{"key":"暂扣或吊销许可证、营业执照","value":"7"},{"key":"拘留","value":"8"},{"key":"其他","value":"9"}]
    /**
     * Each Saveinfos checked flag is a primitive boolean, so an entry built without setting it
     * reads as false.
     */
    public List<Saveinfos> saveinfos;
    public String administrativeViolation;  //行政处罚是否违法  1违反  2不违反
    public String protocolViolations;  //事件违反协议内容condition 1是 0否
    /**
     * Typed Object, so it can hold any value type; readers must check the runtime type before
     * using it.
     */
    public Object punishmentId;//行政处罚ID

    public static class Saveinfos{
        public String rid;
        public String itemCode;

        public boolean checked;
        public String punhEndTime;
        public String punhStartTime;
        public Object punhContext;
    }
}
