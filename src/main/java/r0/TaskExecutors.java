/*
 * Shared executors for task callbacks: MAIN_THREAD queues work on the main looper, and the
 * package-private direct one runs it inline.
 */
package r0;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public final class TaskExecutors {

    public static final Executor MAIN_THREAD = new MainThreadExecutor();

    static final Executor DIRECT_EXECUTOR = new DirectExecutor();

    private static final class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        public MainThreadExecutor() {
        }

        @Override
        public final void execute(@NonNull Runnable command) {
            // post always queues, so a command runs later even when execute is called on the main
            // thread.
            handler.post(command);
        }
    }
}
