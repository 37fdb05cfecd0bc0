/*
 * Stand-in for the hosted realtime database's client, which is not served here: a tree of values
 * kept in the app's process. Only the members the app calls; listeners are told on the main thread.
 */
package com.google.firebase.database;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import r0.TaskExecutors;
import v1.h_2;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();
    private static final Gson GSON = new Gson();

    private final Map<String, Object> root = new TreeMap<>();
    private final Map<h_2, b_2> listeners = new LinkedHashMap<>();

    /** The database. */
    public static c_2 b() {
        return INSTANCE;
    }

    /** The root reference. */
    public b_2 e() {
        return new b_2(this, "", 0);
    }

    /** The reference at path. */
    public b_2 f(String path) {
        return e().i(path);
    }

    synchronized Object get(String path) {
        Object node = root;
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Stores value's fields at path, replacing what was there, then tells the listeners. */
    @SuppressWarnings("unchecked")
    void set(String path, Object value) {
        Object plain = value == null ? null : GSON.fromJson(GSON.toJsonTree(value), Object.class);
        Map<h_2, b_2> told = new LinkedHashMap<>();
        synchronized (this) {
            Map<String, Object> node = root;
            String[] keys = path.split("/");
            for (int i = 1; i < keys.length - 1; i++) {
                Object child = node.get(keys[i]);
                if (!(child instanceof Map)) {
                    child = new TreeMap<String, Object>();
                    node.put(keys[i], child);
                }
                node = (Map<String, Object>) child;
            }
            if (plain == null) {
                node.remove(keys[keys.length - 1]);
            } else {
                node.put(keys[keys.length - 1], plain);
            }
            for (Map.Entry<h_2, b_2> entry : listeners.entrySet()) {
                String at = entry.getValue().path;
                if (path.startsWith(at + "/") || at.startsWith(path + "/") || at.equals(path)) {
                    told.put(entry.getKey(), entry.getValue());
                }
            }
        }
        told.forEach((listener, ref) -> tell(ref, listener));
    }

    synchronized void listen(b_2 ref, h_2 listener) {
        listeners.put(listener, ref);
    }

    synchronized void unlisten(h_2 listener) {
        listeners.remove(listener);
    }

    void tell(b_2 ref, h_2 listener) {
        TaskExecutors.MAIN_THREAD.execute(() -> listener.b(ref.snapshot()));
    }
}
