/*
 * Completion listener that forwards only successful outcomes, posting a SuccessNotifier to its
 * executor.
 */
package r0;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

final class SuccessDispatcher<TResult> implements InternalCompletionListener<TResult> {

    private final Executor executor;
    final Object lock = new Object();
    @GuardedBy("lock")
    SuccessListener<? super TResult> listener;

    public SuccessDispatcher(@NonNull Executor executor,
                             @NonNull SuccessListener<? super TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(@NonNull Task<TResult> task) {
        // Unsuccessful tasks are ignored and no callback is scheduled.
        if (!task.isSuccessful()) {
            return;
        }

        // The listener is read under the lock; when it is null nothing is scheduled, and
        // SuccessNotifier checks it again before calling it.
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }

        executor.execute(new SuccessNotifier(this, task));
    }
}
