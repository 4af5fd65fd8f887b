/*
 * Face token reply; FaceActivity finishes without a result when object or bizToken is null.
 */
package com.belsaren.globebill.bean;

public class TokenBean {

    public ObjectBean object;

    public static class ObjectBean {
        public String bizToken;
    }
}
