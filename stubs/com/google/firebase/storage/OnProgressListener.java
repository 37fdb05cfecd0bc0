/*
 * Stand-in for the hosted file storage's progress listener.
 */
package com.google.firebase.storage;

public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
