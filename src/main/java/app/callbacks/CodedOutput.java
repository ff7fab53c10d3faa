/*
 * Encodes protobuf wire format (varints, fixed-width little-endian values, tags, length-prefixed
 * messages and raw bytes) into a byte array held in buffer, writing between position and limit.
 * When output is an OutputStream, writeRawByte and the bulk byte writes call flushBuffer once the
 * array is full. flushBuffer sends bytes 0 to position to the stream and resets position to 0. The
 * static compute*Size methods predict encoded lengths, so writeMessageNoTag can emit a body's
 * length before the body writes itself back through writeTo(this). A recorder-backed instance
 * writes in place from index 6 and is closed with finishWithBytes or finishWithTag, which reach
 * the recorder's writeHeader by reflection. writeShortNoTag, writeFloatNoTag, writeByteArray and
 * writeRawByteChecked never flush; when space runs out they move position to limit or skip the
 * byte.
 */
package app.callbacks;

import proto.MessageLite;
import protocol.AbstractFieldMessage;
import protocol.UnknownFieldSet;

import android.content.res.TypedArray;
import android.util.SparseArray;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kotlinx.coroutines.flow.Flow;

public final class CodedOutput {
    /**
     * Index of the next byte to write; every write advances it, and flushBuffer resets it to 0.
     */
    public int position;
    public final int limit;
    /**
     * Held as Object because the constructors store a byte array, a Flow or a SparseArray here;
     * every write method casts it to byte[].
     */
    public final Object buffer;
    /**
     * Either the OutputStream that flushBuffer casts to, a recorder reached by reflection in the
     * finish methods, or an owner object.
     */
    public final Object output;

    public CodedOutput(int size, int offset, Flow<?> value, Object target) {
        buffer = value;
        limit = size;
        position = offset;
        output = target;
    }

    /**
     * A packet buffer of protocol.RecorderState (its allocPacketBuffer). The recorder is reached
     * through its public kind field and static writeHeader(recorder, kind, bytes, tag, length) by
     * name, so that this writer does not need the link decoder on its class path.
     */
    public CodedOutput(Object recorder, byte[] bytes, int length) {
        // Writes start at index 6 and stop at 6 + length, so the finish methods pass limit - 6,
        // which equals the given length, back to writeHeader, and indices 0 to 5 are never touched
        // by this encoder.
        output = recorder;
        buffer = bytes;
        position = 6;
        limit = 6 + length;
    }

    public CodedOutput(Object owner, TypedArray attributes) {
        // Here buffer is a SparseArray rather than a byte array, and limit and position are two
        // resource ids from the attributes, each 0 when the attribute is absent.
        buffer = new SparseArray();
        output = owner;
        TypedArray obtainStyledAttributes = attributes;
        limit = obtainStyledAttributes.getResourceId(28, 0);
        position = obtainStyledAttributes.getResourceId(52, 0);
    }

    /**
     * The whole array is a staging area: position starts at 0 and limit is the array length, so a
     * full array is drained to the stream and reused.
     */
    public CodedOutput(OutputStream outputStream, byte[] bytes) {
        output = outputStream;
        buffer = bytes;
        position = 0;
        limit = bytes.length;
    }

    public static int computeInt32Size(int fieldNumber, int value) {
        return computeTagSize(fieldNumber) + computeInt32SizeNoTag(value);
    }

    public static int computeInt32SizeNoTag(int i) {
        // Negative values are sign-extended to 64 bits before encoding, so they always cost 10
        // bytes; for example -1 gives 10, which matches writeInt32NoTag routing negatives through
        // writeUInt64NoTag.
        return i >= 0 ? computeVarintSize(i) : 10;
    }

    public static int computeMessageSize(int fieldNumber, MessageLite message) {
        return computeTagSize(fieldNumber) + computeMessageSizeNoTag(message);
    }

    public static int computeMessageSizeNoTag(MessageLite message) {
        // The serialized size is the body length, so the result adds its varint prefix: a 300-byte
        // body gives 2 + 300 = 302.
        int size = ((AbstractFieldMessage) message).getSerializedSize();
        return computeVarintSize(size) + size;
    }

    public static int computeVarintSize(int i) {
        // Each mask clears the low 7, 14, 21 or 28 bits; if nothing above them is set, the value
        // fits in that many 7-bit groups. For 300, 300 & -128 is 256 but 300 & -16384 is 0, so the
        // result is 2. A negative int has its top bit set and gets 5.
        if (0 == (i & -128)) {
            return 1;
        } else {
            if (0 == (i & -16384)) {
                return 2;
            } else {
                if (0 == (-2097152 & i)) {
                    return 3;
                } else {
                    if (0 == (i & -268435456)) {
                        return 4;
                    }
                    return 5;
                }
            }
        }
    }

    public static CodedOutput newInstance(OutputStream outputStream, int i) {
        return new CodedOutput(outputStream, new byte[i]);
    }

    public static int computeUInt64SizeNoTag(long j) {
        // Same test in 7-bit steps across 64 bits; only a value with bit 63 set, such as any
        // negative long, needs the tenth byte.
        if (0 == (j & -128)) {
            return 1;
        }
        if (0 == (j & -16384)) {
            return 2;
        }
        if (0 == (j & -2097152)) {
            return 3;
        }
        if (0 == (j & -268435456)) {
            return 4;
        }
        if (0 == (j & -34359738368L)) {
            return 5;
        }
        if (0 == (j & -4398046511104L)) {
            return 6;
        }
        if (0 == (j & -562949953421312L)) {
            return 7;
        }
        if (0 == (j & -72057594037927936L)) {
            return 8;
        }
        return 0 == (j & Long.MIN_VALUE) ? 9 : 10;
    }

    public static int computeEnumSize(int fieldNumber, int value) {
        return computeTagSize(fieldNumber) + computeInt32SizeNoTag(value);
    }

    public static int computeTagSize(int i) {
        // The low three bits of a tag hold the wire type, which never changes the byte count, so
        // the field number is sized shifted with zeros there; field 16 gives 128 and so 2 bytes.
        return computeVarintSize(i << 3);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public void writeUInt32NoTag(int i) {
        // Emits 7 bits per byte, low group first, with the high bit set on all but the last; 300
        // becomes 0xAC then 0x02. The unsigned shift lets a negative int end after five bytes.
        while (true) {
            if ((i & -128) == 0) {
                writeRawByte(i);
                return;
            } else {
                writeRawByte((i & 127) | 128);
                i >>>= 7;
            }
        }
    }

    public void writeShortNoTag(short s) {
        int pos = position;
        int end = pos + 2;
        int max = limit;
        // All or nothing: if both bytes don't fit, nothing is written and position jumps to limit.
        if (end <= max) {
            // Low byte first, like the other fixed-width writes.
            byte[] bytes = (byte[]) buffer;
            bytes[pos] = (byte) s;
            bytes[pos + 1] = (byte) (s >> 8);
            position += 2;
            return;
        }
        position = max;
    }

    public void writeUInt64NoTag(long j) {
        while (true) {
            long high = j & -128;
            if (high == 0) {
                writeRawByte((int) j);
                return;
            }
            writeRawByte(((int) j & 127) | 128);
            // The unsigned shift clears the sign bit, so negative values end after at most ten
            // bytes.
            j >>>= 7;
        }
    }

    public void writeRawByte(int i) {
        byte b = (byte) i;
        // A flush happens only when the array is exactly full; with a null output, flushBuffer
        // throws IOException.
        if (position == limit) {
            flushBuffer();
        }
        Object bytes = buffer;
        int index = position;
        position = index + 1;
        ((byte[]) bytes)[index] = b;
    }

    public byte[] finishWithBytes(byte kind, byte tag) {
        int size = limit;
        // The caller supplies the kind here, while finishWithTag reads it from the recorder.
        int length = size - 6;
        byte[] bytes = (byte[]) buffer;
        writeRecorderHeader(kind, bytes, tag, length);
        return bytes;
    }

    public void writeByteStringNoTag(UnknownFieldSet data) {
        int size = data.size();
        int offset = position;
        int space = limit - offset;
        byte[] bytes = (byte[]) buffer;
        // Three cases: the data fits; or the free space is filled, flushed, and the rest copied to
        // the array start; or, if the rest exceeds the whole array, it is streamed directly. With
        // limit 4096, position 4000 and size 5000, space is 96 and remaining is 4904, so the rest
        // goes through writeTo.
        if (space >= size) {
            data.copyTo(0, offset, size, bytes);
            position += size;
            return;
        }
        data.copyTo(0, offset, space, bytes);
        int remaining = size - space;
        int max = limit;
        position = max;
        flushBuffer();
        if (remaining <= max) {
            data.copyTo(space, 0, remaining, bytes);
            this.position = remaining;
            return;
        }
        // These checks bound the slice (space, remaining) against the data's size before it is
        // handed to the stream.
        if (space < 0) {
            throw new IndexOutOfBoundsException("Source offset < 0: " + space);
        }
        if (remaining < 0) {
            throw new IndexOutOfBoundsException("Length < 0: " + remaining);
        }
        int end = space + remaining;
        if (end > data.size()) {
            throw new IndexOutOfBoundsException("Source end offset exceeded: " + end);
        }
        if (remaining > 0) {
            try {
                data.writeTo((OutputStream) output, space, remaining);
            } catch (Throwable thrown) {
                throw sneakyRethrow(thrown);
            }
        }
    }

    public void writeByteArrayNoTag(byte[] data) {
        try {
            int length = data.length;
            int offset = position;
            int max = limit;
            int space = max - offset;
            byte[] bytes = (byte[]) buffer;
            // Same three-way split as writeByteStringNoTag, using System.arraycopy; an IOException
            // from the stream is rethrown unchecked through sneakyRethrow.
            if (space >= length) {
                System.arraycopy(data, 0, bytes, offset, length);
                position += length;
                return;
            }
            System.arraycopy(data, 0, bytes, offset, space);
            int remaining = length - space;
            position = max;
            flushBuffer();
            if (remaining <= max) {
                System.arraycopy(data, space, bytes, 0, remaining);
                position = remaining;
                return;
            }
            ((OutputStream) output).write(data, space, remaining);
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    public void writeFloatNoTag(float f) {
        int pos = position;
        int end = pos + 4;
        int max = limit;
        // Writes the float's raw bits low byte first, 1.0f giving 00 00 80 3F; if four bytes don't
        // fit, only position moves to limit.
        if (end <= max) {
            int floatToIntBits = Float.floatToIntBits(f);
            byte[] bytes = (byte[]) buffer;
            int count = 0;
            while (true) {
                if (count < 4) {
                    int next = pos + 1;
                    bytes[pos] = (byte) floatToIntBits;
                    floatToIntBits >>= 8;
                    count++;
                    pos = next;
                } else {
                    position += 4;
                    return;
                }
            }
        } else {
            position = max;
        }
    }

    public byte[] finishWithTag(byte tag) {
        byte kind;
        try {
            // The kind comes from the recorder's public byte field named kind; any object without
            // that field ends in IllegalStateException.
            kind = output.getClass().getField("kind").getByte(output);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Not a packet recorder: " + output, e);
        }
        byte headerKind = kind;
        int size = limit;
        int length = size - 6;
        byte[] bytes = (byte[]) buffer;
        writeRecorderHeader(headerKind, bytes, tag, length);
        return bytes;
    }

    /** Calls the recorder's static writeHeader(recorder, kind, bytes, tag, length). */
    private void writeRecorderHeader(byte kind, byte[] bytes, byte tag, int length) {
        Class<?> type = output.getClass();
        Method writeHeader;
        try {
            // The first parameter type must be exactly the recorder's runtime class for the lookup
            // to match.
            writeHeader = type.getMethod("writeHeader", type, byte.class, byte[].class, byte.class, int.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("Not a packet recorder: " + output, e);
        }
        try {
            // The receiver is null because writeHeader is static; on failure the cause is
            // unwrapped so the recorder's own exception reaches the caller.
            writeHeader.invoke(null, output, kind, bytes, tag, length);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw sneakyRethrow(e.getCause());
        }
    }

    public void writeRawByteChecked(byte b) {
        int index = position;
        // Unlike writeRawByte, this never flushes; a byte arriving when the array is full is
        // skipped.
        if (index < limit) {
            position = index + 1;
            ((byte[]) buffer)[index] = b;
        }
    }

    public void flushBuffer() {
        try {
            OutputStream outputStream = (OutputStream) output;
            if (outputStream != null) {
                // Only the filled prefix 0 to position is sent, and the array is then reused from
                // index 0.
                outputStream.write((byte[]) buffer, 0, position);
                position = 0;
            } else {
                throw new IOException("CodedOutputStream was writing to a flat byte array and ran out of space.");
            }
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    public void writeFixed32NoTag(int i) {
        // The branch below is bounds-checked like writeFloatNoTag and moves position to limit when
        // four bytes don't fit.
        if (output instanceof OutputStream) {
            // A stream-backed output flushes when full, like the other protobuf writes, instead of
            // dropping the value.
            writeRawLittleEndian32(i);
            return;
        }
        int pos = position;
        int end = pos + 4;
        int max = limit;
        if (end <= max) {
            byte[] bytes = (byte[]) buffer;
            int count = 0;
            while (true) {
                int next = pos + 1;
                if (count < 4) {
                    bytes[pos] = (byte) i;
                    i >>= 8;
                    count++;
                    pos = next;
                } else {
                    position += 4;
                    return;
                }
            }
        } else {
            position = max;
        }
    }

    public void writeRawLittleEndian32(int i) {
        // Each byte goes through writeRawByte, so a flush may land between any two bytes of the
        // value.
        writeRawByte((i) & 255);
        writeRawByte((i >> 8) & 255);
        writeRawByte((i >> 16) & 255);
        writeRawByte((i >> 24) & 255);
    }

    public void writeRawLittleEndian64(long j) {
        writeRawByte(((int) j) & 255);
        writeRawByte(((int) (j >> 8)) & 255);
        writeRawByte(((int) (j >> 16)) & 255);
        writeRawByte(((int) (j >> 24)) & 255);
        writeRawByte(((int) (j >> 32)) & 255);
        writeRawByte(((int) (j >> 40)) & 255);
        writeRawByte(((int) (j >> 48)) & 255);
        writeRawByte(((int) (j >> 56)) & 255);
    }

    public void writeInt32(int fieldNumber, int value) {
        // Wire type 0 marks a varint; writeMessage uses 2 for a length-delimited body.
        writeTag(fieldNumber, 0);
        writeInt32NoTag(value);
    }

    public void writeEnum(int fieldNumber, int value) {
        writeTag(fieldNumber, 0);
        writeInt32NoTag(value);
    }

    public void writeInt32NoTag(int i) {
        // Negatives go through the 64-bit path for sign extension, producing the 10 bytes
        // computeInt32SizeNoTag counts.
        if (i >= 0) {
            writeUInt32NoTag(i);
        } else {
            writeUInt64NoTag(i);
        }
    }

    public void writeTag(int fieldNumber, int wireType) {
        writeUInt32NoTag((fieldNumber << 3) | wireType);
    }

    public void writeMessage(int fieldNumber, MessageLite message) {
        writeTag(fieldNumber, 2);
        writeMessageNoTag(message);
    }

    public void writeMessageNoTag(MessageLite message) {
        AbstractFieldMessage body = (AbstractFieldMessage) message;
        // The length prefix is getSerializedSize, the same count computeMessageSizeNoTag uses, and
        // the body then writes itself into this same output.
        writeUInt32NoTag(body.getSerializedSize());
        body.writeTo(this);
    }

    public void writeByteArray(int offset, int length, byte[] data) {
        int pos = position;
        // All or nothing, with no flush: if the slice doesn't fit, position jumps to limit and no
        // bytes are copied.
        if (pos + length <= limit) {
            System.arraycopy(data, offset, (byte[]) buffer, pos, length);
            position += length;
            return;
        }
        position = limit;
    }

    public static int computeRawVarint32Size(int value) {
        return computeVarintSize(value);
    }

    public void writeRawVarint32(int value) {
        writeUInt32NoTag(value);
    }

    public void writeFixed64NoTag(long value) {
        writeRawLittleEndian64(value);
    }

    /** Writes the fields as their raw wire-format bytes, with no tag or length in front. */
    public void writeRawBytes(UnknownFieldSet fields) {
        writeByteStringNoTag(fields);
    }

    /** The unknown fields a message kept are written back unchanged, after its known fields. */
    public void writeUnknownFields(UnknownFieldSet fields) {
        writeRawBytes(fields);
    }

    public void flush() throws IOException {
        // With no stream there is nothing to drain, so this does nothing instead of letting
        // flushBuffer throw.
        if (((OutputStream) output) != null) {
            flushBuffer();
        }
    }
}
