package bytestring;

import java.nio.ByteBuffer;

import okio.Buffer;

/**
 * An in-memory byte buffer that is filled first: {@link #write(ByteBuffer)} copies the remaining
 * bytes of a ByteBuffer to its end, and the bytes are then read from {@link #buffer}.
 */
public final class ByteStringBuffer {
    public final Buffer buffer = new Buffer();

    /** Copies source's remaining bytes (advancing its position); returns how many were copied. */
    public int write(ByteBuffer source) {
        int count = source.remaining();
        byte[] bytes = new byte[count];
        source.get(bytes);
        buffer.write(bytes);
        return count;
    }
}
