package app.callbacks;

import app.block.ChoiceBinding;
import protocol.RecorderState;

import android.content.res.TypedArray;
import android.util.SparseArray;

import java.io.OutputStream;

public final class CodedOutput {
    public int position;
    public final int limit;
    public final Object buffer;
    public final Object output;

    public CodedOutput(int size, int offset, E7.ba value, app.model.Target target) {
        buffer = value;
        limit = size;
        position = offset;
        output = target;
    }

    public CodedOutput(RecorderState recorder, byte[] bytes, int length) {
        output = recorder;
        buffer = bytes;
        // The first 6 bytes are reserved for the header written by finishWithTag or
        // finishWithBytes, and limit spans header plus payload: a length of 10 gives limit 16.
        position = 6;
        limit = 6 + length;
    }

    public CodedOutput(EditTextHolder owner, ChoiceBinding choiceBinding) {
        buffer = new SparseArray();
        output = owner;
        TypedArray obtainStyledAttributes = (TypedArray) choiceBinding.attributes;
        // Here limit and position hold resource ids (0 when the attribute is absent), not buffer
        // offsets.
        limit = obtainStyledAttributes.getResourceId(28, 0);
        position = obtainStyledAttributes.getResourceId(52, 0);
    }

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
        // Negative values are sign-extended to 64 bits and so always take 10 bytes.
        return i >= 0 ? computeVarintSize(i) : 10;
    }

    public static int computeMessageSize(int fieldNumber, Z6.o_2 message) {
        return computeTagSize(fieldNumber) + computeMessageSizeNoTag(message);
    }

    public static int computeMessageSizeNoTag(Z6.o_2 message) {
        // The value of new_() is the body length, so the result adds its varint prefix: a 300-byte
        // body gives 2 + 300 = 302.
        int size = message.new_();
        return computeVarintSize(size) + size;
    }

    /**
     * Each varint byte carries 7 bits, and each mask tests for bits above 7, 14, 21 or 28. For
     * example, 300 needs 2 bytes, and any negative int needs 5.
     */
    public static int computeVarintSize(int i) {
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

    /**
     * This is the 64-bit form of the same test, from 1 up to 10 bytes; -1 takes 10.
     */
    public static int computeUInt64SizeNoTag(long j) {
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
        // The wire type fills the low 3 bits and does not change the size: field 16 gives 128,
        // which needs 2 bytes.
        return computeVarintSize(i << 3);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // The cast to T is erased, so checked exceptions pass through unchanged; the return type
        // lets callers write "throw".
        throw (T) thrown;
    }

    /**
     * Low 7 bits come first, with the high bit marking that more follow: 300 is written as 0xAC
     * 0x02.
     */
    public void writeUInt32NoTag(int i) {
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
        if (end <= max) {
            app.util.Logger.putShort((byte[]) buffer, pos, s);
            position += 2;
            return;
        }
        // If 2 bytes do not fit, nothing is written and position jumps to limit, so later bounded
        // writes write nothing.
        position = max;
    }

    /**
     * The unsigned shift feeds in zeros, so a negative value always ends after 10 bytes.
     */
    public void writeUInt64NoTag(long j) {
        while (true) {
            long high = j & -128;
            if (high == 0) {
                writeRawByte((int) j);
                return;
            }
            writeRawByte(((int) j & 127) | 128);
            j >>>= 7;
        }
    }

    public void writeRawByte(int i) {
        byte b = (byte) i;
        if (position == limit) {
            // A full buffer is flushed first; with no stream, flushBuffer throws.
            flushBuffer();
        }
        Object bytes = buffer;
        int index = position;
        position = index + 1;
        ((byte[]) bytes)[index] = b;
    }

    public byte[] finishWithBytes(byte kind, byte tag) {
        int size = limit;
        // The header's length field counts only the payload after the 6 reserved bytes.
        int length = size - 6;
        byte[] bytes = (byte[]) buffer;
        RecorderState.writeHeader((RecorderState) output, kind, bytes, tag, length);
        return bytes;
    }

    public void writeByteStringNoTag(Z6.ly_2 data) {
        int size = data.size();
        int offset = position;
        int space = limit - offset;
        byte[] bytes = (byte[]) buffer;
        if (space >= size) {
            data.goto_(0, offset, size, bytes);
            position += size;
            return;
        }
        // Whatever fits fills the buffer and is flushed; the rest is copied into the emptied
        // buffer, or written straight to the stream if it is larger than the buffer.
        data.goto_(0, offset, space, bytes);
        int remaining = size - space;
        int max = limit;
        position = max;
        flushBuffer();
        if (remaining <= max) {
            data.goto_(space, 0, remaining, bytes);
            this.position = remaining;
            return;
        }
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
            data.return_((OutputStream) output, space, remaining);
        }
    }

    public void writeByteArrayNoTag(byte[] data) {
        try {
            int length = data.length;
            int offset = position;
            int max = limit;
            int space = max - offset;
            byte[] bytes = (byte[]) buffer;
            if (space >= length) {
                System.arraycopy(data, 0, bytes, offset, length);
                position += length;
                return;
            }
            System.arraycopy(data, 0, bytes, offset, space);
            int remaining = length - space;
            position = max;
            flushBuffer();
            // The remainder is buffered when it fits the whole buffer; otherwise it bypasses the
            // buffer.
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
        if (end <= max) {
            // The float's IEEE bits are stored low byte first.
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
        RecorderState recorder = (RecorderState) output;

        // The header kind comes from the recorder, not from the caller as in finishWithBytes.
        byte kind = recorder.kind;
        byte headerKind = kind;
        int size = limit;
        int length = size - 6;
        byte[] bytes = (byte[]) buffer;
        RecorderState.writeHeader(recorder, headerKind, bytes, tag, length);
        return bytes;
    }

    public void writeRawByteChecked(byte b) {
        int index = position;
        // When full, the byte is dropped without an error.
        if (index < limit) {
            position = index + 1;
            ((byte[]) buffer)[index] = b;
        }
    }

    public void flushBuffer() {
        try {
            OutputStream outputStream = (OutputStream) output;
            if (outputStream != null) {
                outputStream.write((byte[]) buffer, 0, position);
                // Position is reset only after the write succeeds, so a failed write leaves the
                // buffered bytes counted.
                position = 0;
            } else {
                throw new Z6.ja("CodedOutputStream was writing to a flat byte array and ran out of space.");
            }
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    public void writeFixed32NoTag(int i) {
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
        // Bytes go out low byte first, each through the flushing path.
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
        writeTag(fieldNumber, 0);
        writeInt32NoTag(value);
    }

    public void writeEnum(int fieldNumber, int value) {
        writeTag(fieldNumber, 0);
        writeInt32NoTag(value);
    }

    public void writeInt32NoTag(int i) {
        if (i >= 0) {
            writeUInt32NoTag(i);
        } else {
            // Widening to long keeps the sign, which yields the 10-byte form counted by
            // computeInt32SizeNoTag.
            writeUInt64NoTag(i);
        }
    }

    public void writeTag(int fieldNumber, int wireType) {
        // Wire type 0 marks a varint and 2 marks length-delimited data: field 1 with type 2 gives
        // 0x0A.
        writeUInt32NoTag((fieldNumber << 3) | wireType);
    }

    public void writeMessage(int fieldNumber, Z6.o_2 message) {
        writeTag(fieldNumber, 2);
        writeMessageNoTag(message);
    }

    public void writeMessageNoTag(Z6.o_2 message) {
        // The length prefix has to precede the body, and it uses the same value
        // computeMessageSizeNoTag counts.
        writeUInt32NoTag(message.new_());
        message.else_(this);
    }

    public void writeByteArray(int offset, int length, byte[] data) {
        int pos = position;
        // Unlike writeByteArrayNoTag, this never flushes: if the data does not fit, it is dropped
        // and position is pinned at limit.
        if (pos + length <= limit) {
            System.arraycopy(data, offset, (byte[]) buffer, pos, length);
            position += length;
            return;
        }
        position = limit;
    }

    public void flush() {
        // Without a stream this does nothing, whereas flushBuffer would throw.
        if (((OutputStream) output) != null) {
            flushBuffer();
        }
    }
}
