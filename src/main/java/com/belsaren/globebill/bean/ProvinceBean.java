/*
 * Same name-and-code shape as CityBean, read by Gson for the province list.
 */
package com.belsaren.globebill.bean;

import java.util.List;

public class ProvinceBean {

    public List<ObjectBean> object;

    public static class ObjectBean {
        public String name;
        public String code;
    }
}
