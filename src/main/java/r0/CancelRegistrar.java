package r0;

import androidx.annotation.NonNull;

/**
 * A registrar for CancellationSource to set the cancellation callback.
 */
public abstract class CancelRegistrar {
        /**
         * Registers a callback to run when the owning source is canceled.
         */
        public abstract CancelRegistrar register(@NonNull CancelCallback listener);
}
