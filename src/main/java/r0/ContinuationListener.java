/*
 * Chains an AsyncContinuation onto a task. When the source task completes, onComplete hands a
 * ContinuationRunnable to the executor. That runnable registers this same object on the task the
 * continuation returned, and the three listener methods copy that task's outcome into
 * completionSource.
 */
package r0;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

final class ContinuationListener<TResult, TContinuationResult> implements
        CanceledListener,
        FailureListener,
        SuccessListener<TContinuationResult>,
        InternalCompletionListener<TResult> {

    /**
     * Package-visible so ContinuationRunnable can invoke it directly.
     */
    final AsyncContinuation<TResult, TContinuationResult> continuation;
    private final Executor executor;
    private final TaskImpl<TContinuationResult> completionSource;

    public ContinuationListener(@NonNull Executor executor,
                                @NonNull AsyncContinuation<TResult, TContinuationResult> continuation,
                                @NonNull TaskImpl<TContinuationResult> completionSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.completionSource = completionSource;
    }

    @Override
    public final void onCanceled() {
        completionSource.cancel();
    }

    @Override
    public final void onSuccess(TContinuationResult result) {
        completionSource.setResult(result);
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        completionSource.setException(e);
    }

    @Override
    public final void onComplete(@NonNull Task<TResult> task) {
        executor.execute(new ContinuationRunnable(this, task));
    }

}
