package r0;

/**
 * Registered with a CancelRegistrar; runs when the owning CancellationSource is canceled.
 */
public interface CancelCallback {
    void onCancel();
}
