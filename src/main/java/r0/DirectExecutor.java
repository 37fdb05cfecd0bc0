/*
 * Executor that runs each command synchronously on the calling thread.
 */
package r0;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

final class DirectExecutor implements Executor {
        @Override
        public final void execute(@NonNull Runnable command) {
            command.run();
        }
    }
