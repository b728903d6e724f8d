// Stand-in for OkGo 3.x (com.lzy.okgo, not served by any registry here): ordered header names and values.
package com.lzy.okgo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpHeaders implements Serializable {

    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public HttpHeaders() {
    }

    /** A later value for the same name replaces the earlier one; null names or values are ignored. */
    public void put(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
    }

    /** Kotlin's headers[key] = value. */
    public void set(String key, String value) {
        put(key, value);
    }

    public void put(HttpHeaders other) {
        if (other != null) {
            headers.putAll(other.headers);
        }
    }

    public String get(String key) {
        return headers.get(key);
    }

    public List<String> getNames() {
        return new ArrayList<>(headers.keySet());
    }

    @Override
    public String toString() {
        return "HttpHeaders{" + headers + "}";
    }
}
