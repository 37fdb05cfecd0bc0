/*
 * Stand-in for the hosted file storage's client, which is not served here: files are kept in a
 * folder of the device, under the app's files.
 */
package com.google.firebase.storage;

import android.content.Context;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    final Context context;

    private FirebaseStorage(Context context) {
        this.context = context;
    }

    /** The storage, in the running application's files folder. */
    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            try {
                instance = new FirebaseStorage((Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No running application", e);
            }
        }
        return instance;
    }

    /** The reference at a location. */
    public StorageReference getReference(String location) {
        return new StorageReference(this, new File(new File(context.getFilesDir(), "storage"), location));
    }
}
