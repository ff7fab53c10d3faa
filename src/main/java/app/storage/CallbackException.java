package app.storage;

/**
 * An exception thrown from an open-helper callback, tagged with the callback that failed.
 */
public final class CallbackException extends RuntimeException {
    public final Throwable cause;
    public final int errorCode;

    public CallbackException(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
        this.cause = cause;
    }

    /**
     * Returns the stored field, which is the same Throwable that was passed to super.
     */
    @Override
    public final Throwable getCause() {
        return cause;
    }
}
