package protocol;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * The fields a message did not recognise while parsing, kept as their raw wire-format bytes (tag
 * and value, in the order read) so that writing the message out again reproduces them. Immutable;
 * concat and mergeFrom return a new set.
 */
public final class UnknownFieldSet {

    /** The empty set, shared by every message without unknown fields. */
    public static final UnknownFieldSet EMPTY = new UnknownFieldSet(new byte[0]);

    /** The same empty set, under the names some messages read it by. */
    public static final UnknownFieldSet defaultInstance = EMPTY;

    public static final UnknownFieldSet DEFAULT_INSTANCE = EMPTY;

    private final byte[] bytes;

    private int hash;

    private UnknownFieldSet(byte[] bytes) {
        this.bytes = bytes;
    }

    /** A set holding a copy of the given wire-format bytes. */
    public static UnknownFieldSet copyFrom(byte[] data) {
        return copyFrom(data, 0, data.length);
    }

    public static UnknownFieldSet copyFrom(byte[] data, int offset, int length) {
        if (length == 0) {
            return EMPTY;
        }
        byte[] copy = new byte[length];
        System.arraycopy(data, offset, copy, 0, length);
        return new UnknownFieldSet(copy);
    }

    /** Takes the array without copying; the caller must not change it afterwards. */
    static UnknownFieldSet wrap(byte[] data) {
        return data.length == 0 ? EMPTY : new UnknownFieldSet(data);
    }

    /** A buffer to collect skipped fields in; toUnknownFieldSet turns its contents into a set. */
    public static ByteOutputBuffer newOutputBuffer() {
        return new ByteOutputBuffer();
    }

    /** The number of bytes the fields take on the wire. */
    public int size() {
        return bytes.length;
    }

    public boolean isEmpty() {
        return bytes.length == 0;
    }

    public byte byteAt(int index) {
        return bytes[index];
    }

    /** These fields followed by other's, as a parser reading both in turn would have kept them. */
    public UnknownFieldSet concat(UnknownFieldSet other) {
        if (other == null || other.bytes.length == 0) {
            return this;
        }
        if (bytes.length == 0) {
            return other;
        }
        byte[] joined = new byte[bytes.length + other.bytes.length];
        System.arraycopy(bytes, 0, joined, 0, bytes.length);
        System.arraycopy(other.bytes, 0, joined, bytes.length, other.bytes.length);
        return new UnknownFieldSet(joined);
    }

    /** Same as concat: merging wire-format fields appends them. */
    public UnknownFieldSet mergeFrom(UnknownFieldSet other) {
        return concat(other);
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }

    public void writeTo(OutputStream out) throws IOException {
        out.write(bytes);
    }

    /** Copies length bytes from sourceOffset into target at targetOffset. */
    public void copyTo(int sourceOffset, int targetOffset, int length, byte[] target) {
        System.arraycopy(bytes, sourceOffset, target, targetOffset, length);
    }

    /** Writes length bytes from offset to out. */
    public void writeTo(OutputStream out, int offset, int length) throws IOException {
        out.write(bytes, offset, length);
    }

    /** A stream over these bytes, to parse the kept fields again. */
    public CodedInputStream newCodedInput() {
        return CodedInputStream.newInstance(bytes);
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof UnknownFieldSet && Arrays.equals(bytes, ((UnknownFieldSet) o).bytes));
    }

    @Override
    public int hashCode() {
        int h = hash;
        if (h == 0) {
            h = Arrays.hashCode(bytes);
            hash = h == 0 ? 1 : h;
        }
        return h;
    }

    @Override
    public String toString() {
        return "UnknownFieldSet[" + bytes.length + " bytes]";
    }
}
