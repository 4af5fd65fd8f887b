package com.belsaren.globebill.bean;

import java.util.List;

/**
 * Also read for the district list.
 */
public class CityBean {

    public List<ObjectBean> object;

    public static class ObjectBean {
        public String name;
        public String code;
    }
}
