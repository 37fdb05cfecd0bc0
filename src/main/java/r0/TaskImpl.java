/*
 * Task that completes exactly once, with a value, an exception or a cancel. Every listener and
 * continuation is wrapped as an InternalCompletionListener and placed in the CompletionQueue.
 * complete() records the outcome under the lock and then dispatches the queue. A listener added
 * after completion triggers a dispatch of its own. Continuations create a new TaskImpl and
 * complete it from a listener on this task.
 */
package r0;

import androidx.annotation.NonNull;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

/**
 * The task that TaskCompletionSource completes. Listeners wait in a CompletionQueue and run when
 * the task completes, or at once when it already has.
 */
final class TaskImpl<TResult> extends Task<TResult> {
    private final Object lock = new Object();
    private final CompletionQueue<TResult> queue = new CompletionQueue<>();
    @GuardedBy("lock") private boolean complete;
    @GuardedBy("lock") private boolean canceled;
    @GuardedBy("lock") private TResult result;
    @GuardedBy("lock") private Exception exception;

    /**
     * The listener is queued before completion is checked. A completion that lands between the two
     * steps therefore dispatches the listener itself instead of missing it.
     */
    private Task<TResult> addListener(InternalCompletionListener<TResult> listener) {
        queue.addListener(listener);
        synchronized (lock) {
            if (!complete) {
                return this;
            }
        }
        queue.dispatch(this);
        return this;
    }

    @NonNull
    @Override
    public Task<TResult> addOnSuccessListener(@NonNull Executor executor, @NonNull SuccessListener<? super TResult> listener) {
        return addListener(new SuccessDispatcher<>(executor, listener));
    }

    @NonNull
    @Override
    public Task<TResult> addOnFailureListener(@NonNull Executor executor, @NonNull FailureListener listener) {
        // Runs only when an exception was stored. A cancel stores none, so failure listeners skip
        // canceled tasks.
        return addListener(task -> {
            Exception e = getException();
            if (e != null) {
                executor.execute(() -> listener.onFailure(e));
            }
        });
    }

    @NonNull
    @Override
    public Task<TResult> addOnCanceledListener(@NonNull Executor executor, @NonNull CanceledListener listener) {
        // The canceled flag is read under the lock because complete() writes it from another
        // thread.
        return addListener(task -> {
            synchronized (lock) {
                if (!canceled) {
                    return;
                }
            }
            executor.execute(listener::onCanceled);
        });
    }

    @NonNull
    @Override
    public Task<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener) {
        // Unlike the other listeners, this one always runs on the main thread and fires for every
        // outcome.
        return addListener(task -> TaskExecutors.MAIN_THREAD.execute(() -> listener.onComplete(task)));
    }

    @NonNull
    @Override
    public <TContinuationResult> Task<TContinuationResult> continueWithTask(
            @NonNull Executor executor, @NonNull AsyncContinuation<TResult, TContinuationResult> continuation) {
        TaskImpl<TContinuationResult> derived = new TaskImpl<>();
        addListener(new ContinuationListener<>(executor, continuation, derived));
        return derived;
    }

    @NonNull
    @Override
    public <TContinuationResult> Task<TContinuationResult> continueWith(
            @NonNull Executor executor, @NonNull Continuation<TResult, TContinuationResult> continuation) {
        TaskImpl<TContinuationResult> derived = new TaskImpl<>();
        // CallableRunner completes the derived task with whatever then() returns, or with the
        // exception it throws.
        addListener(task -> executor.execute(new CallableRunner(derived, () -> continuation.then(task))));
        return derived;
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            // A null result still counts as success; only a cancel or a stored exception makes
            // this false.
            return complete && !canceled && exception == null;
        }
    }

    private Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public TResult getResult() {
        // The checks run in a fixed order. An unfinished task throws IllegalStateException. A
        // canceled one throws CancellationException even before any exception is looked at. A
        // failed one throws the wrapped exception.
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (exception != null) {
                throw new ExecutionFailedException(exception);
            }
            return result;
        }
    }

    void setResult(TResult value) {
        // The strict setters turn a second completion into an IllegalStateException. The try
        // variants instead return false.
        if (!trySetResult(value)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    void setException(@NonNull Exception e) {
        if (!trySetException(e)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    boolean trySetResult(TResult value) {
        return complete(value, null, false);
    }

    boolean trySetException(@NonNull Exception e) {
        return complete(null, e, false);
    }

    /**
     * Returns false when the task has already completed, leaving the earlier outcome in place.
     */
    boolean cancel() {
        return complete(null, null, true);
    }

    /**
     * Completes the task once, then runs the waiting listeners; false when it was complete already.
     */
    private boolean complete(TResult value, Exception e, boolean cancel) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = e;
            canceled = cancel;
        }
        // Dispatch runs after the lock is released, so listener code and executors never run while
        // this task's lock is held.
        queue.dispatch(this);
        return true;
    }
}
