/*
 * Groups sign entries under one signDate; each AppSignDtoList entry carries its own time, unit and
 * address strings.
 */
package com.belsaren.globebill.bean;

import java.util.ArrayList;

public class SignInfoBean {
    public String signDate;
    public ArrayList<AppSignDtoList> appSignDtoList;
    public static class AppSignDtoList {
        public String signTime;
        public String signUnit;
        public String signAddr;
    }
}
