/*
 * Stand-in for the hosted file storage's upload: copies the bytes into the storage folder in
 * chunks on a background thread, telling progress on the main thread.
 */
package com.google.firebase.storage;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import r0.AsyncContinuation;
import r0.CanceledListener;
import r0.Continuation;
import r0.FailureListener;
import r0.OnCompleteListener;
import r0.SuccessListener;
import r0.Task;
import r0.TaskCompletionSource;
import r0.TaskExecutors;

public class UploadTask extends Task<UploadTask.TaskSnapshot> {
    private static final Executor UPLOADS = Executors.newSingleThreadExecutor();
    private static final int CHUNK = 8192;

    private final TaskCompletionSource<TaskSnapshot> source = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();

    UploadTask(ContentResolver resolver, Uri uri, File target) {
        UPLOADS.execute(() -> {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = resolver.openInputStream(uri)) {
                    byte[] buffer = new byte[CHUNK];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
                byte[] data = bytes.toByteArray();
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    for (int sent = 0; sent < data.length; ) {
                        int n = Math.min(CHUNK, data.length - sent);
                        out.write(data, sent, n);
                        sent += n;
                        TaskSnapshot progress = new TaskSnapshot(sent, data.length);
                        TaskExecutors.MAIN_THREAD.execute(() -> {
                            for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) {
                                listener.onProgress(progress);
                            }
                        });
                    }
                }
                source.setResult(new TaskSnapshot(data.length, data.length));
            } catch (Exception e) {
                source.setException(e);
            }
        });
    }

    /** Tells listener, on the main thread where it is added, of the bytes sent after each chunk. */
    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    @NonNull
    @Override
    public UploadTask addOnSuccessListener(@NonNull SuccessListener<? super TaskSnapshot> listener) {
        super.addOnSuccessListener(listener);
        return this;
    }

    @NonNull
    @Override
    public UploadTask addOnFailureListener(@NonNull FailureListener listener) {
        super.addOnFailureListener(listener);
        return this;
    }

    @NonNull
    @Override
    public Task<TaskSnapshot> addOnSuccessListener(@NonNull Executor executor, @NonNull SuccessListener<? super TaskSnapshot> listener) {
        source.getTask().addOnSuccessListener(executor, listener);
        return this;
    }

    @NonNull
    @Override
    public Task<TaskSnapshot> addOnFailureListener(@NonNull Executor executor, @NonNull FailureListener listener) {
        source.getTask().addOnFailureListener(executor, listener);
        return this;
    }

    @NonNull
    @Override
    public Task<TaskSnapshot> addOnCanceledListener(@NonNull Executor executor, @NonNull CanceledListener listener) {
        // This source is only ever given a result or an exception, so a cancelled listener never
        // runs, unlike the real UploadTask, which cancel() can stop.
        source.getTask().addOnCanceledListener(executor, listener);
        return this;
    }

    @NonNull
    @Override
    public Task<TaskSnapshot> addOnCompleteListener(@NonNull OnCompleteListener<TaskSnapshot> listener) {
        source.getTask().addOnCompleteListener(listener);
        return this;
    }

    @NonNull
    @Override
    public <R> Task<R> continueWithTask(@NonNull Executor executor, @NonNull AsyncContinuation<TaskSnapshot, R> continuation) {
        return source.getTask().continueWithTask(executor, continuation);
    }

    @NonNull
    @Override
    public <R> Task<R> continueWith(@NonNull Executor executor, @NonNull Continuation<TaskSnapshot, R> continuation) {
        return source.getTask().continueWith(executor, continuation);
    }

    @Override
    public boolean isSuccessful() {
        return source.getTask().isSuccessful();
    }

    @Override
    public TaskSnapshot getResult() {
        return source.getTask().getResult();
    }

    /** The upload's progress. */
    public static class TaskSnapshot {
        private final long sent, total;

        TaskSnapshot(long sent, long total) {
            this.sent = sent;
            this.total = total;
        }

        /** Bytes sent so far. */
        public long getBytesTransferred() {
            return sent;
        }

        /** Bytes in all. */
        public long getTotalByteCount() {
            return total;
        }
    }
}
