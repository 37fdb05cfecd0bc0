package r0;

import androidx.annotation.NonNull;

/**
 * An internal interface for registering logic that should be performed on the completion of a task.
 */
interface InternalCompletionListener<TResult> {
        /**
         * Called with the completed task for each queued registration.
         */
        void onComplete(@NonNull Task<TResult> task);
}
