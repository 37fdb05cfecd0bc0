/*
 * Stand-in for the hosted realtime database's snapshot: the value at a place, children in key
 * order.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class a_2 {
    private final Object value;

    a_2(Object value) {
        this.value = value;
    }

    /** Whether anything is stored here. */
    public boolean c() {
        return value != null;
    }

    /** The children in key order. */
    public Iterable<a_2> d() {
        List<a_2> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : new TreeMap<>((Map<?, ?>) value).values()) {
                children.add(new a_2(child));
            }
        }
        return children;
    }

    /** Whether it has that child. */
    public boolean i(String child) {
        return value instanceof Map && ((Map<?, ?>) value).containsKey(child);
    }

    /** That child's snapshot. */
    public a_2 b(String child) {
        return new a_2(value instanceof Map ? ((Map<?, ?>) value).get(child) : null);
    }

    /** The value. */
    public Object g() {
        return value;
    }
}
