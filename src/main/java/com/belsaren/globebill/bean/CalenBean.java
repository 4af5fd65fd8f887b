package com.belsaren.globebill.bean;

import java.util.List;

public class CalenBean {

    /**
     * code is a boxed Integer, so it may be null. Unboxing it directly throws
     * NullPointerException.
     */
    public Integer code;
    public String message;
    public String type;
    public List<DataDTO> data;

    public static class DataDTO {

        public String signDate;
        public List<AppSignDtoListDTO> appSignDtoList;

        public static class AppSignDtoListDTO {

            public String signAddr;
            public String signTime;
            public String signUnit;
        }
    }
}
