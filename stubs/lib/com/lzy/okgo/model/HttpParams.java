// Stand-in for OkGo 3.x (com.lzy.okgo, not served by any registry here): ordered request parameters (query or form fields).
package com.lzy.okgo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams implements Serializable {

    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public HttpParams() {
    }

    /** A later value for the same key replaces the earlier one; a null key is ignored. */
    public void put(String key, String value) {
        if (key != null) {
            params.put(key, value);
        }
    }

    public void put(HttpParams other) {
        if (other != null) {
            params.putAll(other.params);
        }
    }

    public String get(String key) {
        return params.get(key);
    }

    public List<String> getNames() {
        return new ArrayList<>(params.keySet());
    }

    @Override
    public String toString() {
        return "HttpParams{" + params + "}";
    }
}
