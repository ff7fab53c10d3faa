/*
 * Callback that reports an operation's outcome as either a success value or a failure exception.
 */
package app.location.compat;

public interface ResultCallback {
    public void onSuccess(Object obj);
    public void onFailure(Exception exc);
}
