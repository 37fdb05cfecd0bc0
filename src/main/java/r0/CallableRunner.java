/*
 * Runs a Callable and settles a TaskImpl with its return value, or with any Exception it throws.
 */
package r0;

import java.util.concurrent.Callable;

final class CallableRunner implements Runnable {

    private final TaskImpl source;
    private final Callable callable;

    CallableRunner(TaskImpl completionSource, Callable callableArg) {
        this.source = completionSource;
        this.callable = callableArg;
    }

    @Override
    public final void run() {
        try {
            this.source.setResult(this.callable.call());
        } catch (Exception e) {
            this.source.setException(e);
        }
    }
}
