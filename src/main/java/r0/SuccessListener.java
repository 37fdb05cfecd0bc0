/*
 * Callback that receives a task's result when the task succeeds.
 */
package r0;

public interface SuccessListener<TResult> {

    public void onSuccess(TResult result);
}
