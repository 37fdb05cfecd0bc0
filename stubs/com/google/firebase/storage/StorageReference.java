/*
 * Stand-in for the hosted file storage's reference: a file in the storage folder.
 */
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;

import r0.Task;
import r0.TaskCompletionSource;

public class StorageReference {
    private final FirebaseStorage storage;
    final File file;

    StorageReference(FirebaseStorage storage, File file) {
        this.storage = storage;
        this.file = file;
    }

    /** A child. */
    public StorageReference child(String child) {
        return new StorageReference(storage, new File(file, child));
    }

    /** Uploads the Uri's bytes here. */
    public UploadTask putFile(Uri uri) {
        return new UploadTask(storage.context.getContentResolver(), uri, file);
    }

    /** The stored file's download address, failing when nothing is stored here. */
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        if (file.isFile()) {
            source.setResult(Uri.fromFile(file));
        } else {
            source.setException(new FileNotFoundException("Object does not exist at location."));
        }
        return source.getTask();
    }
}
