package r0;

/**
 * Thrown by Task.getResult, wrapping the exception the task failed with.
 */
public final class ExecutionFailedException extends RuntimeException {
    public ExecutionFailedException(Throwable cause) {
        super(cause);
    }
}
