/*
 * Runs the continuation on the completed task's result and links the task it returns back to the
 * listener.
 */
package r0;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

final class ContinuationRunnable implements Runnable {

    private final ContinuationListener listener;
    private final Task task;

    ContinuationRunnable(ContinuationListener owner, Task completedTask) {
        this.listener = owner;
        this.task = completedTask;
    }

    final public void run() {
        Task result;
        try {
            result = listener.continuation.then(task.getResult());
        } catch (ExecutionFailedException e) {
            if (e.getCause() instanceof Exception) {
                listener.onFailure((Exception)e.getCause());
                return;
            }
            listener.onFailure(e);
            return;
        } catch (CancellationException e) {
            listener.onCanceled();
            return;
        } catch (Exception e) {
            listener.onFailure(e);
            return;
        }
        // The continuation must return a task; null becomes a NullPointerException failure of the
        // chained task.
        if (result == null) {
            listener.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        // The direct executor forwards the returned task's outcome on whichever thread settles it,
        // with no extra thread hop.
        Executor executor = TaskExecutors.DIRECT_EXECUTOR;
        result.addOnCanceledListener(executor, listener);
        result.addOnFailureListener(executor, listener);
        result.addOnSuccessListener(executor, listener);
    }
}
