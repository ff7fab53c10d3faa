/*
 * Turns protobuf wire bytes into Java values and, through reflection, into nested message objects.
 * All reads go through readRawByte, readRawBytes or copyRawBytes, which check the absolute
 * position (totalBytesRetired + pos) against currentLimit and, for stream input, refill the one
 * buffer. Callers loop on readTag and dispatch on each tag. Fields they do not know go to
 * skipField, optionally copied to an unknown-field sink. readMessage and group skipping nest
 * through pushLimit/popLimit and recursionDepth, so every enter must be matched by its exit in
 * order. An instance keeps its position between calls and is meant to be used by one reader at a
 * time.
 */
package protocol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;

import proto.ExtensionRegistry;

/**
 * Reads protobuf wire-format data (varints, zigzag, little-endian fixed values, length-delimited
 * bytes and nested messages) from a byte array or an InputStream. A tag is (field number << 3) |
 * wire type; readTag returns 0 at the end of input or of the current limit. pushLimit/popLimit
 * bound reading to a length-delimited field, as the parsers do for packed lists and messages.
 */
public final class CodedInputStream {

    /**
     * The low three bits of a tag; for example, field 5 as a varint gives tag (5 << 3) | 0 = 40,
     * and field 2 length-delimited gives 18.
     */
    static final int WIRETYPE_VARINT = 0;
    static final int WIRETYPE_FIXED64 = 1;
    static final int WIRETYPE_LENGTH_DELIMITED = 2;
    static final int WIRETYPE_START_GROUP = 3;
    static final int WIRETYPE_END_GROUP = 4;
    static final int WIRETYPE_FIXED32 = 5;

    /**
     * Used only for stream input; array input reads straight from the caller's array, or from a
     * copy of its slice.
     */
    private static final int DEFAULT_BUFFER_SIZE = 4096;
    private static final int DEFAULT_RECURSION_LIMIT = 100;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final byte[] buffer;
    private final InputStream input;
    /** Bytes of buffer that hold data; pos is the next one to read. */
    private int bufferSize;
    private int pos;
    /** Bytes consumed before the current buffer contents, for stream input. */
    private int totalBytesRetired;
    /** Absolute position (in bytes read) that reading may not pass. */
    private int currentLimit = Integer.MAX_VALUE;
    /**
     * Kept so checkLastTagWas can tell, after a loop ends, whether it stopped at the end of input
     * (0) or on an end-group tag.
     */
    private int lastTag;

    /**
     * Counts open nested messages and groups; enterRecursion refuses to go past recursionLimit, so
     * deeply nested input fails with a parse error before the Java stack overflows.
     */
    public int recursionDepth;
    public int recursionLimit = DEFAULT_RECURSION_LIMIT;

    private CodedInputStream(byte[] data, int offset, int length) {
        // A non-zero offset is handled by copying the slice, because pos always starts at 0. With
        // offset 0 the array is used as is, and bufferSize = length alone stops reading: data of
        // 10 bytes with length 6 exposes bytes 0 to 5.
        if (offset != 0) {
            byte[] copy = new byte[length];
            System.arraycopy(data, offset, copy, 0, length);
            data = copy;
        }
        buffer = data;
        bufferSize = length;
        input = null;
    }

    /**
     * bufferSize and pos start at 0, so the first read finds the buffer empty and calls refill.
     */
    private CodedInputStream(InputStream in) {
        buffer = new byte[DEFAULT_BUFFER_SIZE];
        input = in;
    }

    public static CodedInputStream newInstance(byte[] data) {
        return new CodedInputStream(data, 0, data.length);
    }

    public static CodedInputStream newInstance(byte[] data, int offset, int length) {
        // The checks run before the constructor copies anything, so a bad slice fails with
        // IndexOutOfBoundsException and not inside arraycopy.
        if (offset < 0 || length < 0 || offset + length > data.length) {
            throw new IndexOutOfBoundsException();
        }
        return new CodedInputStream(data, offset, length);
    }

    public static CodedInputStream newInstance(InputStream in) {
        return new CodedInputStream(in);
    }

    public static CodedInputStream newInstance(UnknownFieldSet fields) {
        return newInstance(fields.toByteArray());
    }

    // ---------------------------------------------------------------- tags and fields

    /** The next tag, or 0 at the end of input or of the current limit. */
    public int readTag() throws IOException {
        if (isAtEnd()) {
            lastTag = 0;
            return 0;
        }
        lastTag = readRawVarint32();
        // A tag whose field number is 0 (a value of 0 to 7) is rejected. Tag 0 itself is never
        // returned for data, because 0 is kept to mean end of input.
        if ((lastTag >>> 3) == 0) {
            throw ParseException2.invalidTag();
        }
        return lastTag;
    }

    public int getLastTag() {
        return lastTag;
    }

    /** Checks that the last tag read was value (0 for end of input, an end-group tag for groups). */
    public void checkLastTagWas(int value) throws ParseException2 {
        if (lastTag != value) {
            throw ParseException2.invalidEndTag();
        }
    }

    /**
     * Skips the field whose tag was just read. Returns false for an end-group tag, which ends the
     * enclosing group or message.
     */
    public boolean skipField(int tag) throws IOException {
        return copyField(tag, null);
    }

    /**
     * Skips the field whose tag was just read, writing its tag and value to out (a
     * ByteOutputBuffer, any OutputStream, or a coded output with writeRawByte(int)) so the caller
     * keeps it among its unknown fields. Returns false for an end-group tag.
     */
    public boolean skipField(int tag, Object out) throws IOException {
        // The field is gathered in a temporary stream first and written to out in one piece
        // afterwards, so copyField needs to handle only OutputStream and emit handles the other
        // kinds of sink.
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        boolean more = copyField(tag, copy);
        emit(copy.toByteArray(), out);
        return more;
    }

    /** Same as skipField(tag, out): an unrecognised field is kept as raw bytes in out. */
    public boolean parseUnknownField(int tag, Object out) throws IOException {
        return skipField(tag, out);
    }

    /** Skips fields until the end of input or an end-group tag. */
    public void skipMessage() throws IOException {
        // Stops at tag 0 or at an end-group tag, with lastTag left as read, so a caller can check
        // which of the two it was.
        while (true) {
            int tag = readTag();
            if (tag == 0 || !skipField(tag)) {
                return;
            }
        }
    }

    private boolean copyField(int tag, OutputStream out) throws IOException {
        // The tag goes out before the value, so the copied bytes form a complete field that can be
        // parsed again.
        if (out != null) {
            writeVarint(out, tag);
        }
        switch (tag & 7) {
            case WIRETYPE_VARINT: {
                // The varint is decoded to 64 bits and written back in its shortest form, so a
                // padded encoding is copied shorter than it was read.
                long value = readRawVarint64();
                if (out != null) {
                    writeVarint64(out, value);
                }
                return true;
            }
            case WIRETYPE_FIXED64:
                copyRawBytes(8, out);
                return true;
            case WIRETYPE_LENGTH_DELIMITED: {
                // The length itself is copied as a varint ahead of the bytes, keeping the field a
                // valid length-delimited value.
                int length = readRawVarint32();
                if (length < 0) {
                    throw ParseException2.negativeSize();
                }
                if (out != null) {
                    writeVarint(out, length);
                }
                copyRawBytes(length, out);
                return true;
            }
            // A group is copied field by field up to its end-group tag. The inner copyField call
            // writes that end tag to out before it returns false, so the copy includes it. For a
            // start tag of 27 (field 3), the check below needs lastTag 28. If input ends first,
            // readTag gives 0 and the check fails.
            case WIRETYPE_START_GROUP: {
                enterRecursion();
                while (true) {
                    int inner = readTag();
                    if (inner == 0 || !copyField(inner, out)) {
                        break;
                    }
                }
                recursionDepth--;
                checkLastTagWas(((tag >>> 3) << 3) | WIRETYPE_END_GROUP);
                return true;
            }
            // Returns false without reading a value; the caller treats this as the end of its
            // group or message.
            case WIRETYPE_END_GROUP:
                return false;
            case WIRETYPE_FIXED32:
                copyRawBytes(4, out);
                return true;
            default:
                throw ParseException2.invalidWireType();
        }
    }

    private static void emit(byte[] bytes, Object out) throws IOException {
        // Nothing is done for an empty copy, so a sink that is not an OutputStream and has no
        // writeRawByte fails only when there are bytes to write.
        if (out == null || bytes.length == 0) {
            return;
        }
        if (out instanceof OutputStream) {
            ((OutputStream) out).write(bytes);
            return;
        }
        // A coded output over the unknown-fields buffer: copied byte by byte through its
        // writeRawByte(int).
        Method writeRawByte;
        try {
            // getMethod finds only public methods, including inherited ones, taking a primitive
            // int.
            writeRawByte = out.getClass().getMethod("writeRawByte", int.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Cannot write skipped fields to " + out.getClass().getName());
        }
        try {
            for (byte b : bytes) {
                // b & 0xFF passes each byte as 0 to 255 rather than as a sign-extended negative
                // int.
                writeRawByte.invoke(out, b & 0xFF);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        }
    }

    /**
     * The unsigned shift lets a negative int end after 5 bytes: its top bits are cleared after the
     * fifth group.
     */
    private static void writeVarint(OutputStream out, int value) throws IOException {
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }

    private static void writeVarint64(OutputStream out, long value) throws IOException {
        while ((value & ~0x7FL) != 0) {
            out.write(((int) value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }

    // ---------------------------------------------------------------- scalar values

    public double readDouble() throws IOException {
        return Double.longBitsToDouble(readRawLittleEndian64());
    }

    public float readFloat() throws IOException {
        return Float.intBitsToFloat(readRawLittleEndian32());
    }

    public long readUInt64() throws IOException {
        return readRawVarint64();
    }

    public long readInt64() throws IOException {
        return readRawVarint64();
    }

    /** A negative int32 is sent as a 10-byte varint; the upper bits are dropped. */
    public int readInt32() throws IOException {
        return readRawVarint32();
    }

    public long readFixed64() throws IOException {
        return readRawLittleEndian64();
    }

    public int readFixed32() throws IOException {
        return readRawLittleEndian32();
    }

    public boolean readBool() throws IOException {
        // Read as 64 bits, so any non-zero varint, even one with only high bits set, gives true.
        return readRawVarint64() != 0;
    }

    public String readString() throws IOException {
        // Decoded as UTF-8 by the String constructor, which replaces malformed sequences and does
        // not throw.
        int size = readRawVarint32();
        return new String(readRawBytes(size), UTF_8);
    }

    /** A length-delimited value as bytes. */
    public byte[] readBytes() throws IOException {
        return readRawBytes(readRawVarint32());
    }

    public byte[] readByteArray() throws IOException {
        return readBytes();
    }

    public int readUInt32() throws IOException {
        return readRawVarint32();
    }

    public int readEnum() throws IOException {
        return readRawVarint32();
    }

    public int readSFixed32() throws IOException {
        return readRawLittleEndian32();
    }

    public long readSFixed64() throws IOException {
        return readRawLittleEndian64();
    }

    public int readSInt32() throws IOException {
        return decodeZigZag32(readRawVarint32());
    }

    public long readSInt64() throws IOException {
        return decodeZigZag64(readRawVarint64());
    }

    /**
     * Undoes zigzag: 0 gives 0, 1 gives -1, 2 gives 1, 3 gives (3 >>> 1) ^ -1 = -2, and 4 gives 2
     * ^ 0 = 2.
     */
    public static int decodeZigZag32(int n) {
        return (n >>> 1) ^ -(n & 1);
    }

    public static long decodeZigZag64(long n) {
        return (n >>> 1) ^ -(n & 1);
    }

    // ---------------------------------------------------------------- nested messages

    /**
     * Reads a length-delimited nested message with parser, which may be the message class, a
     * message instance of the type (parsed through its (CodedInputStream, ExtensionRegistry) or
     * (CodedInputStream) constructor), a builder (a copy of it is merged and built), or an object
     * with a parsePartialFrom/parseFrom/parse(CodedInputStream, ExtensionRegistry) method.
     */
    @SuppressWarnings("unchecked")
    public <T> T readMessage(Object parser, ExtensionRegistry registry) throws IOException {
        // The steps run in order: read the length, count one more level, bound reading to that
        // length, then parse. checkLastTagWas(0) requires that the parser stopped because readTag
        // hit the limit, not on an end-group tag. The limit is restored only after that check. If
        // the parser or the check throws, the depth and limit stay changed.
        int length = readRawVarint32();
        enterRecursion();
        int oldLimit = pushLimit(length);
        Object message = parseWith(parser, registry);
        checkLastTagWas(0);
        recursionDepth--;
        popLimit(oldLimit);
        return (T) message;
    }

    private Object parseWith(Object parser, ExtensionRegistry registry) throws IOException {
        if (parser == null) {
            throw new NullPointerException("parser");
        }
        // A null registry becomes the empty one, so constructors and parse methods always get a
        // non-null registry.
        if (registry == null) {
            registry = ExtensionRegistry.getEmptyRegistry();
        }
        // Tried in this order: a class, then a message instance, then a builder, then any object
        // with a parse method. For each method name the registry form is tried before the
        // one-argument form.
        if (parser instanceof Class) {
            Object message = construct((Class<?>) parser, registry);
            if (message != null) {
                return message;
            }
        }
        if (parser instanceof AbstractFieldMessage) {
            // A message instance is first parsed through its class's stream constructor. Only a
            // class without one falls back to a fresh builder from newBuilderForType.
            Object message = construct(parser.getClass(), registry);
            if (message != null) {
                return message;
            }
            Builder builder = ((AbstractFieldMessage) parser).newBuilderForType();
            builder.mergeFrom(this, registry);
            return builder.build();
        }
        if (parser instanceof Builder) {
            // The builder is cloned so that the caller's builder, which may be shared as a
            // prototype, keeps its values across reads.
            Builder builder = (Builder) ((Builder) parser).clone();
            builder.mergeFrom(this, registry);
            return builder.build();
        }
        for (String name : new String[] {"parsePartialFrom", "parseFrom", "parse"}) {
            Method method = findMethod(parser.getClass(), name, true);
            if (method != null) {
                return invoke(method, parser, this, registry);
            }
            method = findMethod(parser.getClass(), name, false);
            if (method != null) {
                return invoke(method, parser, this);
            }
        }
        throw new IllegalArgumentException("Cannot parse messages with " + parser.getClass().getName());
    }

    private Object construct(Class<?> type, ExtensionRegistry registry) throws IOException {
        // Two passes, so a (CodedInputStream, ExtensionRegistry) constructor is preferred over a
        // (CodedInputStream) one whatever the declaration order. Returns null when neither exists,
        // and parseWith then tries the other kinds.
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            if (params.length == 2 && params[0] == CodedInputStream.class
                    && params[1] == ExtensionRegistry.class) {
                return newInstance(constructor, this, registry);
            }
        }
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            if (params.length == 1 && params[0] == CodedInputStream.class) {
                return newInstance(constructor, this);
            }
        }
        return null;
    }

    private static Method findMethod(Class<?> type, String name, boolean withRegistry) {
        // getMethods lists only public methods, inherited ones included; the first one matching
        // name and parameter types is used.
        for (Method method : type.getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (!method.getName().equals(name) || params.length != (withRegistry ? 2 : 1)
                    || params[0] != CodedInputStream.class) {
                continue;
            }
            if (withRegistry && params[1] != ExtensionRegistry.class) {
                continue;
            }
            return method;
        }
        return null;
    }

    private static Object newInstance(Constructor<?> constructor, Object... args) throws IOException {
        try {
            // setAccessible is needed because getDeclaredConstructors also returns private and
            // package-private constructors.
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Object invoke(Method method, Object target, Object... args) throws IOException {
        try {
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Always throws and never returns. The IOException return type lets callers write throw
     * rethrow(...) so the compiler sees the branch end. Checked causes other than IOException are
     * wrapped in an IOException.
     */
    private static IOException rethrow(Throwable cause) throws IOException {
        if (cause instanceof IOException) {
            throw (IOException) cause;
        }
        if (cause instanceof RuntimeException) {
            throw (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        throw new IOException(cause);
    }

    private void enterRecursion() throws ParseException2 {
        if (recursionDepth >= recursionLimit) {
            throw ParseException2.recursionLimitExceeded();
        }
        recursionDepth++;
    }

    /**
     * Returns the previous limit so a caller can put it back. The new limit applies to later
     * enterRecursion calls only and does not change the current depth.
     */
    public int setRecursionLimit(int limit) {
        if (limit < 0) {
            throw new IllegalArgumentException("Recursion limit cannot be negative: " + limit);
        }
        int old = recursionLimit;
        recursionLimit = limit;
        return old;
    }

    // ---------------------------------------------------------------- raw reading

    /** Reads a varint of up to 10 bytes and keeps its low 32 bits. */
    public int readRawVarint32() throws IOException {
        int result = 0;
        int shift = 0;
        for (; shift < 32; shift += 7) {
            byte b = readRawByte();
            result |= (b & 0x7F) << shift;
            if (b >= 0) {
                return result;
            }
        }
        // The rest of a 64-bit varint (a negative int32) is read and dropped.
        for (; shift < 64; shift += 7) {
            if (readRawByte() >= 0) {
                return result;
            }
        }
        throw ParseException2.malformedVarint();
    }

    /** Reads a varint from a stream whose first byte has been read already. */
    public static int readRawVarint32(int firstByte, InputStream in) throws IOException {
        // The static form serves callers that read the first byte themselves, for example to
        // notice end of stream before a length prefix. Like the instance form, it takes up to 10
        // bytes and keeps the low 32 bits.
        if ((firstByte & 0x80) == 0) {
            return firstByte;
        }
        int result = firstByte & 0x7F;
        int offset = 7;
        for (; offset < 32; offset += 7) {
            int b = in.read();
            // A stream ending inside the varint is reported as a truncated message, not as a
            // malformed varint.
            if (b == -1) {
                throw ParseException2.truncatedMessage();
            }
            result |= (b & 0x7F) << offset;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        for (; offset < 64; offset += 7) {
            int b = in.read();
            if (b == -1) {
                throw ParseException2.truncatedMessage();
            }
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw ParseException2.malformedVarint();
    }

    public long readRawVarint64() throws IOException {
        long result = 0;
        // Ten bytes cover shifts 0 to 63; in the tenth byte only bit 0 still fits in the long, and
        // the higher bits are lost by the shift.
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = readRawByte();
            result |= (long) (b & 0x7F) << shift;
            if (b >= 0) {
                return result;
            }
        }
        throw ParseException2.malformedVarint();
    }

    public int readRawLittleEndian32() throws IOException {
        int b1 = readRawByte() & 0xFF;
        int b2 = readRawByte() & 0xFF;
        int b3 = readRawByte() & 0xFF;
        int b4 = readRawByte() & 0xFF;
        // Least significant byte first: bytes 01 02 03 04 give 0x04030201.
        return b1 | (b2 << 8) | (b3 << 16) | (b4 << 24);
    }

    public long readRawLittleEndian64() throws IOException {
        // Each half is masked to 32 unsigned bits so that a set top bit in the low word does not
        // sign-extend over the high word.
        long low = readRawLittleEndian32() & 0xFFFFFFFFL;
        long high = readRawLittleEndian32() & 0xFFFFFFFFL;
        return low | (high << 32);
    }

    public byte readRawByte() throws IOException {
        // The limit is checked before the buffer, so a read past a pushed limit fails even when
        // the buffer still holds bytes.
        if (getTotalBytesRead() >= currentLimit) {
            throw ParseException2.truncatedMessage();
        }
        if (pos == bufferSize && !refill()) {
            throw ParseException2.truncatedMessage();
        }
        return buffer[pos++];
    }

    public byte[] readRawBytes(int size) throws IOException {
        if (size < 0) {
            throw ParseException2.negativeSize();
        }
        // The second test catches int overflow of position + size. Before throwing, the reader
        // consumes everything up to the limit, so its position ends at the limit.
        if (getTotalBytesRead() + size > currentLimit || getTotalBytesRead() + size < 0) {
            skipRawBytes(currentLimit - getTotalBytesRead());
            throw ParseException2.truncatedMessage();
        }
        byte[] bytes = new byte[size];
        int done = 0;
        while (done < size) {
            if (pos == bufferSize && !refill()) {
                throw ParseException2.truncatedMessage();
            }
            // Copies whatever is buffered in each pass, so one request may span several refills of
            // a stream.
            int n = Math.min(size - done, bufferSize - pos);
            System.arraycopy(buffer, pos, bytes, done, n);
            pos += n;
            done += n;
        }
        return bytes;
    }

    public void skipRawBytes(int size) throws IOException {
        copyRawBytes(size, null);
    }

    private void copyRawBytes(int size, OutputStream out) throws IOException {
        if (size < 0) {
            throw ParseException2.negativeSize();
        }
        if (getTotalBytesRead() + size > currentLimit || getTotalBytesRead() + size < 0) {
            // On overflow, the bytes that do exist before the limit are still consumed and copied
            // to out before the truncation error, as readRawBytes does.
            int rest = currentLimit - getTotalBytesRead();
            if (rest > 0) {
                copyRawBytes(rest, out);
            }
            throw ParseException2.truncatedMessage();
        }
        int done = 0;
        while (done < size) {
            if (pos == bufferSize && !refill()) {
                throw ParseException2.truncatedMessage();
            }
            int n = Math.min(size - done, bufferSize - pos);
            if (out != null) {
                out.write(buffer, pos, n);
            }
            pos += n;
            done += n;
        }
    }

    /** Reads more of the stream into the buffer; false at the end of the stream or without one. */
    private boolean refill() throws IOException {
        if (input == null) {
            return false;
        }
        // Adding the old bufferSize to totalBytesRetired before clearing pos keeps
        // getTotalBytesRead continuous across refills. For example, after 4096 bytes it becomes
        // 4096 + 0.
        totalBytesRetired += bufferSize;
        pos = 0;
        bufferSize = 0;
        int n = input.read(buffer, 0, buffer.length);
        // Only -1 or a positive count is accepted from read; 0 or another negative value is
        // treated as a broken stream rather than as end of data.
        if (n == 0 || n < -1) {
            throw new IllegalStateException("InputStream#read(byte[]) returned invalid result: " + n);
        }
        if (n == -1) {
            return false;
        }
        bufferSize = n;
        return true;
    }

    // ---------------------------------------------------------------- limits

    /**
     * Limits reading to the next byteLimit bytes and returns the previous limit, to hand back to
     * popLimit when the length-delimited field is done.
     */
    public int pushLimit(int byteLimit) throws ParseException2 {
        if (byteLimit < 0) {
            throw ParseException2.negativeSize();
        }
        // The limit is absolute. After 10 bytes read, pushLimit(5) sets it to 15 and returns the
        // previous one, Integer.MAX_VALUE when none was set. A nested limit may not reach past the
        // enclosing one.
        int newLimit = getTotalBytesRead() + byteLimit;
        if (newLimit < 0) {
            throw ParseException2.truncatedMessage();
        }
        int oldLimit = currentLimit;
        if (newLimit > oldLimit) {
            throw ParseException2.truncatedMessage();
        }
        currentLimit = newLimit;
        return oldLimit;
    }

    /**
     * Takes the value pushLimit returned; limits must be popped in the reverse order they were
     * pushed.
     */
    public void popLimit(int oldLimit) {
        currentLimit = oldLimit;
    }

    /** Bytes left before the current limit, or -1 without one. */
    public int getBytesUntilLimit() {
        // Integer.MAX_VALUE marks "no limit pushed", which is why it maps to -1.
        if (currentLimit == Integer.MAX_VALUE) {
            return -1;
        }
        return currentLimit - getTotalBytesRead();
    }

    /** True at the current limit or at the end of the data. */
    public boolean isAtEnd() throws IOException {
        if (getTotalBytesRead() >= currentLimit) {
            return true;
        }
        // May call refill on stream input, which makes it an I/O call that can block or throw.
        return pos == bufferSize && !refill();
    }

    public int getTotalBytesRead() {
        return totalBytesRetired + pos;
    }
}
