/*
 * Stand-in for the hosted realtime database's query: a place in FirebaseDatabase's in-process
 * tree, limited or not to its last children.
 */
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

public class Query {
    final FirebaseDatabase db;
    final String path;
    private final int limit;

    Query(FirebaseDatabase db, String path, int limit) {
        this.db = db;
        this.path = path;
        this.limit = limit;
    }

    /** The same place limited to its last n children. */
    public Query limitToLast(int n) {
        return new Query(db, path, n);
    }

    /** Calls listener now and after every change under this place. */
    public void addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener);
        db.tell(this, listener);
    }

    /** Stops calling listener. */
    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(listener);
    }

    /** Calls listener once with what is here now. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.tell(this, listener);
    }

    DataSnapshot snapshot() {
        Object value = db.get(path);
        if (limit > 0 && value instanceof Map) {
            TreeMap<String, Object> children = new TreeMap<>((Map<String, Object>) value);
            while (children.size() > limit) {
                children.pollFirstEntry();
            }
            value = children;
        }
        return new DataSnapshot(value);
    }
}
