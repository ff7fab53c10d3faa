package runtime;

import java.io.IOException;

/**
 * Thrown when a message's bytes do not match its declared structure while parsing; carries the
 * message as far as it was parsed so a builder can keep those fields before rethrowing.
 */
public class MismatchCallbackException extends IOException {

    private static final long serialVersionUID = 1L;

    /** The partly parsed message, set by the parser that failed. */
    public Object unfinishedMessage;

    public MismatchCallbackException(String message) {
        super(message);
    }

    public MismatchCallbackException setUnfinishedMessage(Object message) {
        unfinishedMessage = message;
        return this;
    }

    public Object getUnfinishedMessage() {
        return unfinishedMessage;
    }
}
