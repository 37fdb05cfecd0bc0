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

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final Gson GSON = new Gson();

    private final Map<String, Object> root = new TreeMap<>();
    private final Map<ValueEventListener, Query> listeners = new LinkedHashMap<>();

    /** The database. */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The root reference. */
    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** The reference at path. */
    public DatabaseReference getReference(String path) {
        return getReference().child(path);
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
        // After this Gson round trip, numbers come back as Double, while the real client's
        // getValue gives Long for whole numbers.
        Object plain = value == null ? null : GSON.fromJson(GSON.toJsonTree(value), Object.class);
        Map<ValueEventListener, Query> told = new LinkedHashMap<>();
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
            for (Map.Entry<ValueEventListener, Query> entry : listeners.entrySet()) {
                String at = entry.getValue().path;
                if (path.startsWith(at + "/") || at.startsWith(path + "/") || at.equals(path)) {
                    told.put(entry.getKey(), entry.getValue());
                }
            }
        }
        told.forEach((listener, query) -> tell(query, listener));
    }

    synchronized void listen(Query query, ValueEventListener listener) {
        listeners.put(listener, query);
    }

    synchronized void unlisten(ValueEventListener listener) {
        listeners.remove(listener);
    }

    void tell(Query query, ValueEventListener listener) {
        TaskExecutors.MAIN_THREAD.execute(() -> listener.onDataChange(query.snapshot()));
    }
}
