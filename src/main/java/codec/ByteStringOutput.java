package codec;

import java.io.ByteArrayOutputStream;

import protocol.UnknownFieldSet;

/**
 * Growable byte sink the message parsers re-encode unknown fields into; toByteString hands the
 * bytes written so far over as the message's UnknownFieldSet.
 */
public class ByteStringOutput extends ByteArrayOutputStream {

    public ByteStringOutput() {
        super(128);
    }

    /** The bytes written so far, copied into an unknown-field set. */
    public synchronized UnknownFieldSet toByteString() {
        return UnknownFieldSet.copyFrom(buf, 0, count);
    }
}
