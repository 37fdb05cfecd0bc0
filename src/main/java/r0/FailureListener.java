/*
 * Callback that receives the exception a task failed with.
 */
package r0;

import androidx.annotation.NonNull;

public interface FailureListener {
    public void onFailure(@NonNull Exception e);
}
