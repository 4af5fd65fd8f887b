/*
 * Holds an int total and a list of Data rows; each row carries case text fields, two int counters
 * and several boolean flags.
 */
package com.belsaren.globebill.bean;

import java.util.ArrayList;

public class WorkListBean {
    /**
     * Nothing in this class ties total to data.size(); the two values are set independently.
     */
    public int total;
    public ArrayList<Data> data;

    public static class Data {
        public String caseId;
        public String title;        //工单主题
        public String opterName;        //登记人
        public String optTime;     //登记时间
        public String optTimeStr;       //登记时间
        public String audtType;        //工单来源
        public String audtObjName;     //受理对象
        public String audtObjType;     //受理对象类型
        public String audtObjString;
        public String audtObj;     //受理对象id
        public String audtTypeName;        //来源
        public String addChnl;
        public String docId;
        public String detail;
        public String comeFrom;
        public String comeFromName;
        /**
         * These primitive counters, and the boolean flags below, default to 0 and false when
         * unset, whereas the String fields default to null.
         */
        public int submitedNum;
        public int sumitedTotalNum;
        public String process;
        public boolean canClick;
        public boolean finishButton;
        public boolean docButton;
        public boolean handleButton;
        public boolean returnButton;
        public String caseNo;
        public String susptId;
        public String taskOrgId;

    }
}
