package protocol;

import java.io.IOException;

/**
 * Thrown when the bytes read are not a well-formed message: cut short, a malformed varint, a bad
 * tag or wire type, or a negative length. The parsers attach the partly filled message they were
 * reading to unfinishedMessage before passing it on, so a builder can still merge what was read.
 * It is the parse failure of codec.ParseException, which the message builders catch.
 */
public class ParseException2 extends codec.ParseException {

    private static final long serialVersionUID = 1L;

    public ParseException2(String message) {
        super(message);
    }

    public ParseException2(IOException cause) {
        super(cause);
    }

    public ParseException2 setUnfinishedMessage(Object message) {
        unfinishedMessage = message;
        return this;
    }

    public Object getUnfinishedMessage() {
        return unfinishedMessage;
    }

    static ParseException2 truncatedMessage() {
        return new ParseException2("While parsing a protocol message, the input ended unexpectedly "
                + "in the middle of a field. This could mean either that the input has been "
                + "truncated or that an embedded message misreported its own length.");
    }

    static ParseException2 negativeSize() {
        return new ParseException2("CodedInputStream encountered an embedded string or message "
                + "which claimed to have negative size.");
    }

    static ParseException2 malformedVarint() {
        return new ParseException2("CodedInputStream encountered a malformed varint.");
    }

    static ParseException2 invalidTag() {
        return new ParseException2("Protocol message contained an invalid tag (zero).");
    }

    static ParseException2 invalidEndTag() {
        return new ParseException2("Protocol message end-group tag did not match expected tag.");
    }

    static ParseException2 invalidWireType() {
        return new ParseException2("Protocol message tag had invalid wire type.");
    }

    static ParseException2 recursionLimitExceeded() {
        return new ParseException2("Protocol message had too many levels of nesting.");
    }
}
