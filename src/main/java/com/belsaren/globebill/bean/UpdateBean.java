package com.belsaren.globebill.bean;

/**
 * Version check reply; up_flag is "TRUE" when a newer version can be fetched from down_url.
 */
public class UpdateBean {

    public String code;
    public ObjectBean object;

    public static class ObjectBean {
        public String up_flag;
        public String content;
        public String down_url;
    }
}
