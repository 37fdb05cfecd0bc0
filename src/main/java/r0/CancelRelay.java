/*
 * Cancels a TaskCompletionSource's task when the registrar it was registered with fires.
 */
package r0;

final class CancelRelay implements CancelCallback {

    private final TaskCompletionSource owner;

    CancelRelay(TaskCompletionSource source) {
        this.owner = source;
    }

    @Override
    public final void onCancel() {
        this.owner.task.cancel();
    }
}
