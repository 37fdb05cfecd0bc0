/*
 * Holds completion listeners until dispatch runs them against a finished task; each listener is
 * removed before it runs, so none is called twice.
 */
package r0;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.Queue;

import javax.annotation.concurrent.GuardedBy;

/**
 * A threadsafe queue of InternalCompletionListeners that are executed all together at a time.
 */
final class CompletionQueue<TResult> {
    private final Object lock = new Object();
    @GuardedBy("lock") private Queue<InternalCompletionListener<TResult>> queue;
    @GuardedBy("lock") private boolean dispatching;

    public final void dispatch(@NonNull Task<TResult> task) {
        InternalCompletionListener<TResult> listener;
        synchronized (lock) {
            // Returns when nothing was ever added or another thread is already draining; that
            // thread's loop also picks up listeners added in the meantime.
            if (queue == null || dispatching) {
                return;
            }
            dispatching = true;
        }

        while(true) {
            synchronized (lock) {
                listener = queue.poll();
                if (listener == null) {
                    dispatching = false;
                    return;
                }
            }
            // Called outside the lock, so a listener can add further listeners without blocking.
            listener.onComplete(task);
        }
    }

    public final void addListener(@NonNull InternalCompletionListener<TResult> listener) {
        synchronized (lock) {
            if (queue == null) {
                queue = new ArrayDeque<>();
            }

            queue.add(listener);
        }
    }
}
