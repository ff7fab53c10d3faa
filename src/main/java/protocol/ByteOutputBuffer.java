package protocol;

import java.io.OutputStream;
import java.util.Arrays;

/**
 * A growing in-memory output stream. Parsers write the fields they skip into it (directly or
 * through a coded output over it) and turn the result into the message's UnknownFieldSet.
 */
public final class ByteOutputBuffer extends OutputStream {

    private byte[] buf;
    private int count;

    public ByteOutputBuffer() {
        this(32);
    }

    public ByteOutputBuffer(int initialCapacity) {
        if (initialCapacity < 0) {
            throw new IllegalArgumentException("Negative initial capacity: " + initialCapacity);
        }
        buf = new byte[Math.max(initialCapacity, 1)];
    }

    private void ensureCapacity(int extra) {
        int needed = count + extra;
        if (needed < 0) {
            throw new OutOfMemoryError();
        }
        if (needed > buf.length) {
            buf = Arrays.copyOf(buf, Math.max(needed, buf.length * 2));
        }
    }

    @Override
    public void write(int b) {
        ensureCapacity(1);
        buf[count++] = (byte) b;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        if (off < 0 || len < 0 || off + len > b.length) {
            throw new IndexOutOfBoundsException();
        }
        ensureCapacity(len);
        System.arraycopy(b, off, buf, count, len);
        count += len;
    }

    @Override
    public void write(byte[] b) {
        write(b, 0, b.length);
    }

    public void writeRawByte(int b) {
        write(b);
    }

    public void writeRawBytes(byte[] b) {
        write(b, 0, b.length);
    }

    public void writeRawBytes(UnknownFieldSet fields) {
        write(fields.toByteArray());
    }

    /** Writes value as an unsigned base-128 varint, 1 to 5 bytes (negative ints take 5). */
    public void writeRawVarint32(int value) {
        while ((value & ~0x7F) != 0) {
            write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        write(value);
    }

    /** Writes value as an unsigned base-128 varint, 1 to 10 bytes. */
    public void writeRawVarint64(long value) {
        while ((value & ~0x7FL) != 0) {
            write(((int) value & 0x7F) | 0x80);
            value >>>= 7;
        }
        write((int) value);
    }

    public void writeRawLittleEndian32(int value) {
        write(value);
        write(value >> 8);
        write(value >> 16);
        write(value >> 24);
    }

    public void writeRawLittleEndian64(long value) {
        writeRawLittleEndian32((int) value);
        writeRawLittleEndian32((int) (value >> 32));
    }

    /** Writes the tag for fieldNumber with the given wire type. */
    public void writeTag(int fieldNumber, int wireType) {
        writeRawVarint32((fieldNumber << 3) | wireType);
    }

    public int size() {
        return count;
    }

    public void reset() {
        count = 0;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(buf, count);
    }

    /** The bytes written so far, as a set of unknown fields. */
    public UnknownFieldSet toUnknownFieldSet() {
        return UnknownFieldSet.copyFrom(buf, 0, count);
    }

    public UnknownFieldSet toUnknownFields() {
        return toUnknownFieldSet();
    }

    public UnknownFieldSet build() {
        return toUnknownFieldSet();
    }

    public UnknownFieldSet buildUnknownFieldSet() {
        return toUnknownFieldSet();
    }

    @Override
    public String toString() {
        return "ByteOutputBuffer[" + count + " bytes]";
    }
}
