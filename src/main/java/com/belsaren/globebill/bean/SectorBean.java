package com.belsaren.globebill.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Wrapper holding one ObjectBean and a primitive code, which reads 0 until set.
 */
public class SectorBean {

    private int code;
    private ObjectBean object;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    public static class ObjectBean {
        @SerializedName("5996")
        private String value5996;
        @SerializedName("5967")
        private String value5967;
        @SerializedName("7339")
        private String value7339;
        @SerializedName("5969")
        private String value5969;
        @SerializedName("5966")
        private String value5966;
        @SerializedName("5964")
        private String value5964;
        @SerializedName("5963")
        private String value5963;
        @SerializedName("5968")
        private String value5968;
        @SerializedName("7342")
        private String value7342;
        @SerializedName("7393")
        private String value7393;
        @SerializedName("5965")
        private String value5965;

        /**
         * Lists keys in ascending numeric order, not declaration order. Each appears as
         * _$key='value', joined by ", " with no enclosing braces, and an unset field prints as
         * 'null'. For example, with only value5963 = "x" set, the output begins "_$5963='x',
         * _$5964='null', ...".
         */
        @Override
        public String toString() {
            return "_$5963='" + this.value5963 + '\'' +
                    ", _$5964='" + this.value5964 + '\'' +
                    ", _$5965='" + this.value5965 + '\'' +
                    ", _$5966='" + this.value5966 + '\'' +
                    ", _$5967='" + this.value5967 + '\'' +
                    ", _$5968='" + this.value5968 + '\'' +
                    ", _$5969='" + this.value5969 + '\'' +
                    ", _$5996='" + this.value5996 + '\'' +
                    ", _$7339='" + this.value7339 + '\'' +
                    ", _$7342='" + this.value7342 + '\'' +
                    ", _$7393='" + this.value7393 + '\'';
        }

        public String get_$5996() {
            return value5996;
        }

        public void set_$5996(String value5996) {
            this.value5996 = value5996;
        }

        public String get_$5967() {
            return value5967;
        }

        public void set_$5967(String value5967) {
            this.value5967 = value5967;
        }

        public String get_$7339() {
            return value7339;
        }

        public void set_$7339(String value7339) {
            this.value7339 = value7339;
        }

        public String get_$5969() {
            return value5969;
        }

        public void set_$5969(String value5969) {
            this.value5969 = value5969;
        }

        public String get_$5966() {
            return value5966;
        }

        public void set_$5966(String value5966) {
            this.value5966 = value5966;
        }

        public String get_$5964() {
            return value5964;
        }

        public void set_$5964(String value5964) {
            this.value5964 = value5964;
        }

        public String get_$5963() {
            return value5963;
        }

        public void set_$5963(String value5963) {
            this.value5963 = value5963;
        }

        public String get_$5968() {
            return value5968;
        }

        public void set_$5968(String value5968) {
            this.value5968 = value5968;
        }

        public String get_$7342() {
            return value7342;
        }

        public void set_$7342(String value7342) {
            this.value7342 = value7342;
        }

        public String get_$7393() {
            return value7393;
        }

        public void set_$7393(String value7393) {
            this.value7393 = value7393;
        }

        public String get_$5965() {
            return value5965;
        }

        public void set_$5965(String value5965) {
            this.value5965 = value5965;
        }
    }
}
