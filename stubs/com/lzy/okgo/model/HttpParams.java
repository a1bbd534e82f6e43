// Stand-in for OkGo's HttpParams: the form fields of a request, in the order they were put.
package com.lzy.okgo.model;

import java.util.ArrayList;
import java.util.List;

public final class HttpParams {
    public final List<String> keys = new ArrayList<>();
    public final List<String> values = new ArrayList<>();

    /**
     * A repeated key adds another field here; OkGo's put replaces the earlier value.
     */
    public void put(String key, String value) {
        keys.add(key);
        values.add(value);
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }
}
