package r0;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A continuation specialized for composing asynchronous operations.
 *
 * @param <TResult>  the result type of this Task
 * @param <TContinuationResult>  the result type of the Task returned by continuation
 */
public interface AsyncContinuation<TResult, TContinuationResult> {
    /**
     * Must return a non-null task; ContinuationRunnable fails the derived task otherwise.
     */
    @NonNull
    Task<TContinuationResult> then(@Nullable TResult result) throws Exception;
}
