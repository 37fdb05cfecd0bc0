/*
 * Stand-in for the hosted file storage's client, which is not served here: files are kept in a
 * folder of the device, under the app's files.
 */
package com.google.firebase.storage;

import android.content.Context;

import java.io.File;

public class a_2 {
    private static a_2 instance;

    final Context context;

    private a_2(Context context) {
        this.context = context;
    }

    /** The storage, in the running application's files folder. */
    public static synchronized a_2 f() {
        if (instance == null) {
            try {
                instance = new a_2((Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No running application", e);
            }
        }
        return instance;
    }

    /** The reference at a location. */
    public e_2 m(String location) {
        return new e_2(this, new File(new File(context.getFilesDir(), "storage"), location));
    }
}
