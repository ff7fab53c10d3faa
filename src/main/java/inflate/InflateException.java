package inflate;

/**
 * This exception is thrown on unreadable or damaged input during decompression.
 */

public final class InflateException extends RuntimeException {


    public InflateException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure, such as the IOException from reading input.
     */
    public InflateException(String message, Throwable cause) {
        super(message, cause);
    }
}
