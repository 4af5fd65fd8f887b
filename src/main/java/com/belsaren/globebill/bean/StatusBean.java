/*
 * Binding status reply; object.bindStatus carries the status as a plain string.
 */
package com.belsaren.globebill.bean;

public class StatusBean {

    public ObjectBean object;

    public static class ObjectBean {
        public String bindStatus;
    }
}
