package inflate;

import common.AppExecutors;

import java.io.IOException;
import java.io.InputStream;

/**
 * InputBitReader reads bits from an input stream through a 64-bit buffer.
 */
public final class InputBitReader {

    public boolean eof;
    public InputStream input;

    // Bit storage.
    public long bitBuffer;
    // Number of bits already consumed from bitBuffer.
    public int bitCount;

    // Input bytes read from the stream.
    public final byte[] buffer = new byte[4096 + 64];
    // Allows accessing prepared buffer as a sequence of 32-bit integers.
    public final int[] intBuffer = new int[(4096 + 64) / 4];
    // Index of the next int in intBuffer.
    public int inputPos;

    // Allows writing fetched bytes to an integer buffer for refilling 'bitBuffer'.
    public final AppExecutors byteView = new AppExecutors(26, false);

    /**
     * A number of valid bytes in fetched buffer once the end of input is reached.
     */
    public int bufferEnd = 0;

    /**
     * Returns early while at least 9 unread ints remain. Otherwise it moves the unread tail to the
     * front and reads until 4096 bytes are held or the stream ends.
     */
    public static void refill(InputBitReader reader) {
        int readBytes = reader.inputPos;
        if (readBytes <= 1015) { // enough unread data remains
            return;
        }

        if (reader.eof) {
            int availableBytes = availableBytes(reader);
            if (availableBytes < -2) {
                throw new InflateException("No more input");
            }
            return;
        }

        // For example, inputPos 1020 leaves 16 unread bytes, which are copied to offset 0.
        int bytesLeft = 4096 - (readBytes << 2);
        System.arraycopy(reader.buffer, (readBytes << 2), reader.buffer, 0, bytesLeft);
        reader.inputPos = 0;
        while (bytesLeft < 4096) {
            try {
                // A read returning 0 or -1 is treated as end of stream.
                int bytesRead = reader.input.read(reader.buffer, bytesLeft, 4096 - bytesLeft);
                if (bytesRead > 0) {
                    bytesLeft += bytesRead;
                } else {
                    reader.eof = true;
                    // bufferEnd keeps the exact byte count before the rounding below.
                    reader.bufferEnd = bytesLeft;
                    bytesLeft += 3; // round up to include a partial trailing int
                    break;
                }
            } catch (IOException e) {
                throw new InflateException("Failed to read input", e);
            }
        }

        // 将读取的数据转换为整型
        int intLen = bytesLeft >> 2;
        // Little-endian: the byte at i*4 becomes the lowest 8 bits of the int.
        for (int i = 0; i < intLen; i++) {
            AppExecutors byteView = reader.byteView;
            int[] intBuf = (int[]) byteView.intArray;
            byte[] byteBuf = (byte[]) byteView.byteArray;
            intBuf[i] = ((byteBuf[i << 2] & 0xFF)
                    | ((byteBuf[(i << 2) + 1] & 0xFF) << 8)
                    | ((byteBuf[(i << 2) + 2] & 0xFF) << 16)
                    | ((byteBuf[(i << 2) + 3] & 0xFF) << 24));
        }
    }

    // Loads the next int into the upper half of the bit buffer once 32 bits are consumed.
    public static void fillBitBuffer(InputBitReader reader) {
        if (reader.bitCount >= 32) {
            // The new int goes into the high half, and the unconsumed high half shifts down to the
            // low half.
            reader.bitBuffer = (((long) reader.intBuffer[reader.inputPos++]) << 32) | (reader.bitBuffer >>> 32);
            reader.bitCount -= 32;
        }
    }

    // Checks data up until the actual length of input to ensure that
    // we did not read past the end of source data.
    public static void checkEndOfInput(InputBitReader reader, boolean ensureAllFetched) {
        if (!reader.eof) { // 非文件结束
            return;
        }

        // Bytes consumed are ints loaded, plus bits used rounded up to bytes, minus the 8 bytes
        // bitBuffer holds. For example, inputPos 10 and bitCount 12 give 40+2-8=34.
        int readBytes = (reader.inputPos << 2) + ((reader.bitCount + 7) >> 3) - 8;
        if (readBytes > reader.bufferEnd) { // 读取尾部
            throw new InflateException("Read after end");
        }

        if (ensureAllFetched && readBytes != reader.bufferEnd) { // 确保最后一次读入的字节全部已被使用
            throw new InflateException("Unused bytes after end");
        }
    }

    /**
     * Computes the number of unread ints left in the buffer.
     *
     * @param reader InputBitReader instance.
     * @return A number of unread ints in buffer (not including those in {@code bitBuffer})
     */
    public static int availableBytes(InputBitReader reader) {
        // Before end of stream the whole 1024-int buffer counts. After it, bufferEnd is rounded up
        // to ints, so 10 bytes give 3.
        int bytesRead = reader.eof ? ((reader.bufferEnd + 3) >> 2) : (4096 / 4);
        return bytesRead - reader.inputPos;
    }

    /**
     * 从缓冲区读n个bit
     *
     * @param reader InputBitReader instance
     * @param n      bits到读的个数
     * @return 指定数量的bits
     */
    public static int readBits(InputBitReader reader, int n) {
        // After this fill fewer than 32 bits are consumed, so at least 32 remain. n must stay at
        // most 31, because the int mask 1<<n wraps at 32.
        fillBitBuffer(reader);
        long val = reader.bitBuffer;
        int numBits = reader.bitCount;

        // bitCount advances first, but the shift below uses the old value.
        reader.bitCount = numBits + n;

        val >>>= numBits;
        return (int) (val) & ((1 << n) - 1);

    }
}
