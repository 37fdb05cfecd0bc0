/*
 * Callback that turns a finished task into a value of the continuation's result type, and may
 * throw.
 */
package r0;

import androidx.annotation.NonNull;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(@NonNull Task<TResult> task) throws Exception;
}
