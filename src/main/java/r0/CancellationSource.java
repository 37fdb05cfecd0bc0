/*
 * Owns one cancel token: cancel() triggers it, and getRegistrar() exposes that same token for
 * registering callbacks.
 */
package r0;

public class CancellationSource {
    private final CancelTokenImpl registrar = new CancelTokenImpl();

    public CancellationSource() {
    }

    public void cancel() {
        registrar.cancel();
    }

    public CancelRegistrar getRegistrar() {
        return registrar;
    }
}
