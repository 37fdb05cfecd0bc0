/*
 * Cancel token that keeps registered callbacks until cancel() and then runs each one exactly once.
 * State changes happen under a private lock, while the callbacks themselves run outside it.
 */
package r0;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.concurrent.GuardedBy;

/**
 * Keeps the registered callbacks and fires them on cancel; one registered after the cancel fires
 * at once.
 */
final class CancelTokenImpl extends CancelRegistrar {
    private final Object lock = new Object();
    @GuardedBy("lock") private final List<CancelCallback> callbacks = new ArrayList<>();
    @GuardedBy("lock") private boolean canceled;

    @Override
    public CancelRegistrar register(@NonNull CancelCallback listener) {
        synchronized (lock) {
            if (!canceled) {
                callbacks.add(listener);
                return this;
            }
        }
        // The token is already canceled, so the callback runs at once on the caller's thread,
        // outside the lock.
        listener.onCancel();
        return this;
    }

    void cancel() {
        List<CancelCallback> toRun;
        synchronized (lock) {
            // A second cancel does nothing, so no callback fires twice.
            if (canceled) {
                return;
            }
            canceled = true;
            // The list is copied and cleared under the lock and run outside it, so a callback may
            // call register without deadlocking.
            toRun = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (CancelCallback callback : toRun) {
            callback.onCancel();
        }
    }
}
