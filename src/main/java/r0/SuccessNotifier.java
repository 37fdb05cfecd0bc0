/*
 * Delivers a successful task's result to the dispatcher's listener on the executor's thread.
 */
package r0;

final class SuccessNotifier implements Runnable {

    private final SuccessDispatcher dispatcher;
    private final Task task;

    SuccessNotifier(SuccessDispatcher owner, Task completedTask) {
        this.dispatcher = owner;
        this.task = completedTask;
    }

    @Override
    public final void run() {
        // The listener field is not final and is read again here under the dispatcher's lock;
        // onSuccess runs while that lock is held.
        synchronized (dispatcher.lock) {
            if (dispatcher.listener != null) {
                dispatcher.listener.onSuccess(task.getResult());
            }
        }
    }
}
