// Stand-in for the OkGo HTTP library, written for this project: a set of request headers.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders {

    private final Map<String, String> headers = new LinkedHashMap<>();

    public void put(String key, String value) {
        headers.put(key, value);
    }

    public void putAll(HttpHeaders other) {
        headers.putAll(other.headers);
    }

    public Map<String, String> toMap() {
        return headers;
    }
}
