/*
 * Stand-in for the hosted realtime database's reference: a place in c_2's in-process tree.
 */
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

import r0.Task;
import r0.TaskCompletionSource;
import v1.h_2;

public class b_2 {
    private static final AtomicLong LAST_KEY = new AtomicLong(System.currentTimeMillis() * 1000);

    private final c_2 db;
    final String path;
    private final int limit;

    b_2(c_2 db, String path, int limit) {
        this.db = db;
        this.path = path;
        this.limit = limit;
    }

    /** A child. */
    public b_2 i(String child) {
        return new b_2(db, path + "/" + child, 0);
    }

    /** A child under a new unique key that sorts after the earlier ones. */
    public b_2 l() {
        return i(String.format("k%019d", LAST_KEY.incrementAndGet()));
    }

    /** The key: the last part of the path. */
    public String j() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Stores the object's fields here; the task completes once stored. */
    public Task<Void> m(Object value) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        db.set(path, value);
        source.setResult(null);
        return source.getTask();
    }

    /** The same place limited to its last n children. */
    public b_2 f(int n) {
        return new b_2(db, path, n);
    }

    /** Calls listener now and after every change under this place. */
    public void c(h_2 listener) {
        db.listen(this, listener);
        db.tell(this, listener);
    }

    /** Stops calling listener. */
    public void k(h_2 listener) {
        db.unlisten(listener);
    }

    /** Calls listener once with what is here now. */
    public void b(h_2 listener) {
        db.tell(this, listener);
    }

    a_2 snapshot() {
        Object value = db.get(path);
        if (limit > 0 && value instanceof Map) {
            TreeMap<String, Object> children = new TreeMap<>((Map<String, Object>) value);
            while (children.size() > limit) {
                children.pollFirstEntry();
            }
            value = children;
        }
        return new a_2(value);
    }
}
