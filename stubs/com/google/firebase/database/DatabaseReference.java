/*
 * Stand-in for the hosted realtime database's reference: a place in FirebaseDatabase's in-process
 * tree that can be written.
 */
package com.google.firebase.database;

import java.util.concurrent.atomic.AtomicLong;

import r0.Task;
import r0.TaskCompletionSource;

public class DatabaseReference extends Query {
    private static final AtomicLong LAST_KEY = new AtomicLong(System.currentTimeMillis() * 1000);

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path, 0);
    }

    /** A child. */
    public DatabaseReference child(String child) {
        return new DatabaseReference(db, path + "/" + child);
    }

    /** A child under a new unique key that sorts after the earlier ones. */
    public DatabaseReference push() {
        return child(String.format("k%019d", LAST_KEY.incrementAndGet()));
    }

    /** The key: the last part of the path. */
    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Stores the object's fields here; the task completes once stored. */
    public Task<Void> setValue(Object value) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        db.set(path, value);
        source.setResult(null);
        return source.getTask();
    }
}
