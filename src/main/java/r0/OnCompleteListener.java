/*
 * Callback invoked with a task once it has finished.
 */
package r0;

import androidx.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
