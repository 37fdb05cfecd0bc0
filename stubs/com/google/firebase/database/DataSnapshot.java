/*
 * Stand-in for the hosted realtime database's snapshot: the value at a place, children in key
 * order.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** Whether anything is stored here. */
    public boolean exists() {
        return value != null;
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : new TreeMap<>((Map<?, ?>) value).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }

    /** Whether it has that child. */
    public boolean hasChild(String child) {
        return value instanceof Map && ((Map<?, ?>) value).containsKey(child);
    }

    /** That child's snapshot. */
    public DataSnapshot child(String child) {
        return new DataSnapshot(value instanceof Map ? ((Map<?, ?>) value).get(child) : null);
    }

    /** The value. */
    public Object getValue() {
        return value;
    }
}
