/*
 * Producer side of a task: callers settle the wrapped TaskImpl through these methods and hand
 * getTask() to consumers.
 */
package r0;

import androidx.annotation.NonNull;

public class TaskCompletionSource<TResult> {
        final TaskImpl<TResult> task = new TaskImpl<>();

        public TaskCompletionSource() {
        }

        /**
         * With a registrar, a cancel from that source cancels the task through a CancelRelay.
         */
        public TaskCompletionSource(@NonNull CancelRegistrar registrar) {
            registrar.register(new CancelRelay(this));
        }

        @NonNull
        public Task<TResult> getTask() {
            return task;
        }

        public void setException(@NonNull Exception e) {
            task.setException(e);
        }

        public void setResult(TResult result) {
            task.setResult(result);
        }

        /**
         * The try variants pass on TaskImpl's boolean result, unlike the plain setters.
         */
        public boolean trySetException(@NonNull Exception e) {
            return task.trySetException(e);
        }

        public boolean trySetResult(TResult result) {
            return task.trySetResult(result);
        }
    }
