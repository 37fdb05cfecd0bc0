/*
 * Stand-in for the hosted realtime database's value listener.
 */
package com.google.firebase.database;

public interface ValueEventListener {
    /** The data at the place. */
    void onDataChange(DataSnapshot snapshot);

    /** The database refused the read. */
    void onCancelled(DatabaseError error);
}
