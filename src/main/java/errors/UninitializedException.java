package errors;

/**
 * Unchecked failure: thrown when a message is built before its required fields are set, or to wrap
 * a RemoteException from a binder call so callers need not declare it.
 */
public class UninitializedException extends RuntimeException {

    public UninitializedException() {
        super("Message was missing required fields.");
    }

    public UninitializedException(String message) {
        super(message);
    }

    public UninitializedException(Throwable cause) {
        super(cause);
    }
}
