/*
 * Tests the r0 task library by completing tasks through a TaskCompletionSource and recording every
 * callback in the shared events list, so each assertion checks the exact order of the callbacks.
 * Success, failure and cancel listeners run on DIRECT, inside the completing call, while the
 * complete listener takes no executor and appears only after the main looper idles. Continuations,
 * Task.call and the trySet methods are checked for passing values on, carrying failures and
 * letting only the first completion count.
 */
package r0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    /**
     * Runs each callback on the calling thread, so its event is recorded before setResult or
     * cancel returns.
     */
    private static final Executor DIRECT = Runnable::run;
    /**
     * Holds strings and exceptions in arrival order; JUnit makes a new instance, and so a new
     * list, for each test.
     */
    private final List<Object> events = new ArrayList<>();

    private <T> Task<T> listen(Task<T> task) {
        return task.addOnSuccessListener(DIRECT, result -> events.add("success " + result))
                .addOnFailureListener(DIRECT, e -> events.add(e))
                .addOnCanceledListener(DIRECT, () -> events.add("canceled"))
                .addOnCompleteListener(t -> events.add("complete"));
    }

    @Test
    public void sourceTaskReachesItsListeners() {
        TaskCompletionSource<String> success = new TaskCompletionSource<>();
        listen(success.getTask());
        // The success listener runs inside this call; the complete listener is only queued on the
        // main looper.
        success.setResult("v");
        assertEquals(List.of("success v"), events);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("success v", "complete"), events);
        assertTrue(success.getTask().isSuccessful());
        // A listener added to a task that has already completed still runs at once; index 2
        // follows the first "success v" and "complete".
        listen(success.getTask());
        assertEquals("success v", events.get(2));

        events.clear();
        TaskCompletionSource<String> failure = new TaskCompletionSource<>();
        IOException error = new IOException("down");
        listen(failure.getTask());
        failure.setException(error);
        // The failure listener gets the same exception object, not a wrapper.
        assertEquals(List.of(error), events);
        assertFalse(failure.getTask().isSuccessful());
        try {
            failure.getTask().getResult();
            fail();
        } catch (ExecutionFailedException e) {
            assertSame(error, e.getCause());
        }

        events.clear();
        CancellationSource cancellation = new CancellationSource();
        TaskCompletionSource<String> canceled = new TaskCompletionSource<>(cancellation.getRegistrar());
        listen(canceled.getTask());
        // Cancelling through the registrar cancels the task the source owns.
        cancellation.cancel();
        assertEquals(List.of("canceled"), events);
        try {
            canceled.getTask().getResult();
            fail();
        } catch (CancellationException expected) {
        }
        // A source made from a registrar that is already cancelled starts out cancelled, so a
        // listener added afterwards runs at once.
        new TaskCompletionSource<String>(cancellation.getRegistrar()).getTask()
                .addOnCanceledListener(DIRECT, () -> events.add("late"));
        assertEquals(List.of("canceled", "late"), events);
    }

    @Test
    public void asyncContinuationChainsAndPassesFailure() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        // continueWithTask passes the result value, and the inner task completes synchronously on
        // DIRECT, so "a" becomes "success a!" within setResult.
        listen(source.getTask().continueWithTask(DIRECT, r -> Task.call(DIRECT, () -> r + "!")));
        source.setResult("a");
        assertEquals(List.of("success a!"), events);

        events.clear();
        TaskCompletionSource<String> failing = new TaskCompletionSource<>();
        IOException error = new IOException("down");
        listen(failing.getTask().continueWithTask(DIRECT, r -> {
            events.add("called");
            return Task.call(DIRECT, () -> r);
        }));
        failing.setException(error);
        // The continuation is skipped on failure, since "called" never appears, and the original
        // error reaches the listener unwrapped.
        assertEquals(List.of(error), events);
    }

    @Test
    public void continuationMapsCompletedTaskAndPassesFailure() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        // continueWith gets the completed task; calling t.getResult() on a failed task throws
        // ExecutionFailedException, and that throw becomes the failure below.
        listen(source.getTask().continueWith(DIRECT, t -> t.getResult().length()));
        source.setResult("abc");
        assertEquals(List.of("success 3"), events);

        events.clear();
        TaskCompletionSource<String> failing = new TaskCompletionSource<>();
        IOException error = new IOException("down");
        listen(failing.getTask().continueWith(DIRECT, t -> t.getResult().length()));
        failing.setException(error);
        // Unlike continueWithTask, the listener sees the wrapper, whose cause is the original
        // error.
        assertSame(error, ((ExecutionFailedException) events.get(0)).getCause());
    }

    @Test
    public void callableRunsToValueOrException() {
        listen(Task.call(DIRECT, () -> 42));
        IOException error = new IOException("down");
        // An exception thrown by the callable, checked or not, fails the task with that same
        // object.
        listen(Task.call(DIRECT, () -> {
            throw error;
        }));
        assertEquals(List.of("success 42", error), events);
    }

    @Test
    public void trySetFailsOnceComplete() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        // null counts as a result, and the first completion returns true.
        assertTrue(source.trySetResult(null));
        assertFalse(source.trySetResult("b"));
        assertFalse(source.trySetException(new IOException()));
        // The later attempts return false without changing the stored null result.
        assertNull(source.getTask().getResult());
        try {
            // setResult on a completed source throws instead of returning false.
            source.setResult("c");
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
