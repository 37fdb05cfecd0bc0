/*
 * Stand-in for the hosted file storage's reference: a file in the storage folder.
 */
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;

import r0.Task;
import r0.TaskCompletionSource;

public class e_2 {
    private final a_2 storage;
    final File file;

    e_2(a_2 storage, File file) {
        this.storage = storage;
        this.file = file;
    }

    /** A child. */
    public e_2 a(String child) {
        return new e_2(storage, new File(file, child));
    }

    /** Uploads the Uri's bytes here. */
    public r_2 k(Uri uri) {
        return new r_2(storage.context.getContentResolver(), uri, file);
    }

    /** The stored file's download address, failing when nothing is stored here. */
    public Task<Uri> d() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        if (file.isFile()) {
            source.setResult(Uri.fromFile(file));
        } else {
            source.setException(new FileNotFoundException("Object does not exist at location."));
        }
        return source.getTask();
    }
}
