package com.belsaren.globebill.bean;

/**
 * ID card back OCR reply; the field names are the service's keys.
 */
public class IdBackBean {

    public WordsResult words_result;

    public static class WordsResult {
        public IdBean.Words 签发日期;
        public IdBean.Words 失效日期;
    }
}
