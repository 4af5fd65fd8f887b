package com.belsaren.globebill.bean;

/**
 * ID card front OCR reply; the field names are the service's keys.
 */
public class IdBean {

    public WordsResult words_result;

    public static class WordsResult {
        public Words 姓名;
        public Words 公民身份号码;
    }

    public static class Words {
        public String words;
    }
}
