package r0;

/**
 * Called when a task is canceled.
 */
public interface CanceledListener {
    void onCanceled();
}
