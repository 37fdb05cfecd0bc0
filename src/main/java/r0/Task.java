package r0;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * The result of an asynchronous operation. Listeners added without an executor run on the main
 * thread; each add returns this task so calls chain.
 */
public abstract class Task<TResult> {

    /**
     * Runs callable on executor and completes the returned task with its value or exception.
     */
    @NonNull
    public static <TResult> Task<TResult> call(@NonNull Executor executor, @NonNull Callable<TResult> callable) {
        TaskImpl<TResult> task = new TaskImpl<>();
        executor.execute(new CallableRunner(task, callable));
        return task;
    }

    @NonNull
    public abstract Task<TResult> addOnSuccessListener(@NonNull Executor executor, @NonNull SuccessListener<? super TResult> listener);

    @NonNull
    public abstract Task<TResult> addOnFailureListener(@NonNull Executor executor, @NonNull FailureListener listener);

    @NonNull
    public abstract Task<TResult> addOnCanceledListener(@NonNull Executor executor, @NonNull CanceledListener listener);

    @NonNull
    public abstract Task<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener);

    @NonNull
    public Task<TResult> addOnSuccessListener(@NonNull SuccessListener<? super TResult> listener) {
        return addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @NonNull
    public Task<TResult> addOnFailureListener(@NonNull FailureListener listener) {
        return addOnFailureListener(TaskExecutors.MAIN_THREAD, listener);
    }

    /**
     * Runs continuation on executor with this task's result once it completes; the returned task
     * takes the outcome of the task the continuation returns. A failure or cancel of this task
     * passes to the returned task without calling the continuation.
     */
    @NonNull
    public abstract <TContinuationResult> Task<TContinuationResult> continueWithTask(
            @NonNull Executor executor, @NonNull AsyncContinuation<TResult, TContinuationResult> continuation);

    /**
     * Runs continuation on executor with this completed task; the returned task gets its value,
     * or its exception as the failure.
     */
    @NonNull
    public abstract <TContinuationResult> Task<TContinuationResult> continueWith(
            @NonNull Executor executor, @NonNull Continuation<TResult, TContinuationResult> continuation);

    public abstract boolean isSuccessful();

    /**
     * Throws ExecutionFailedException wrapping the failure, or CancellationException when
     * canceled.
     */
    public abstract TResult getResult();
}
