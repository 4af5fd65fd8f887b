package com.belsaren.globebill.bean;

import java.util.List;

/**
 * Field names use snake_case, unlike the other beans. Each list holds code/name pairs.
 */
public class BatchBean {
    public List<ReportType> report_type;
    public List<TipChannel> tip_channel;
    public List<DoubtIdType> doubt_id_type;

    public static class ReportType {
        public String code;
        public String name;
    }

    public static class DoubtIdType {
        public String code;
        public String name;
    }

    public static class TipChannel {
        public String code;
        public String name;
    }
}
