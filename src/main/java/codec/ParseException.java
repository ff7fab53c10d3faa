package codec;

import java.io.IOException;

/**
 * Thrown when a message's bytes cannot be parsed. The part of the message read before the failure
 * rides along in unfinishedMessage, so a caller can still merge it.
 */
public class ParseException extends IOException {

    /** The partly parsed message, set by the parser that failed; null if none. */
    public Object unfinishedMessage;

    public ParseException(String message) {
        super(message);
    }

    public ParseException(IOException cause) {
        super(cause.getMessage(), cause);
    }
}
