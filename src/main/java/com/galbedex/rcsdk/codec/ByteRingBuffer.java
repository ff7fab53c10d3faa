package com.galbedex.rcsdk.codec;

/**
 * 字节环形缓存
 */
public class ByteRingBuffer {
    public final byte[] buffer;
    public final int capacity;

    public int writeIndex;
    public int readIndex;
    public int count;

    public ByteRingBuffer() {
        this(8 * 1024);
    }

    public ByteRingBuffer(int capacity) {
        this.capacity = capacity;
        this.buffer = new byte[this.capacity];
    }


    /**
     * 向环形缓冲区中写入一个字节元组
     *
     * @param bytes 要写入的字节元组
     * @return 实际写入的字节数
     */
    public int write(byte[] bytes) {
        return write(bytes, 0, bytes.length);
    }

    /**
     * Writes length bytes from the start of bytes (the link decoders' call).
     *
     * @return how many bytes fitted
     */
    public int write(byte[] bytes, int length) {
        return write(bytes, 0, length);
    }

    /**
     * 向环形缓冲区中写入一个字节
     *
     * @param b 字节
     * @return 如果成功写入则返回true，否则返回false
     */
    public synchronized boolean writeByte(byte b) {
        if (count == capacity) {
            // 当前已无可用空间
            return false;
        }
        buffer[writeIndex] = b;
        writeIndex = (writeIndex + 1) % capacity;
        count++;
        return true;
    }

    /**
     * 向环形缓冲区中写入一个字节元组
     *
     * @param bytes  要写入的字节元组
     * @param offset 字节元组中的偏移
     * @param length 要写入的长度
     * @return 实际写入的字节数
     */
    public synchronized int write(byte[] bytes, int offset, int length) {
        if (count == capacity) {
            // 当前已无可用空间
            return 0;
        }
        // Free space is contiguous up to readIndex when the writer is behind the reader, otherwise
        // up to the end of the array; for example with capacity 8, writeIndex 6 and readIndex 2,
        // the first part is 2 bytes.
        int remaining = (writeIndex < readIndex ? readIndex : capacity) - writeIndex;
        int firstPartLength = Math.min(remaining, length);

        System.arraycopy(bytes, offset, buffer, writeIndex, firstPartLength);
        // The compound assignment moves writeIndex forward before the comparison, so reaching
        // exactly capacity is the only case where writing wraps.
        if ((writeIndex += firstPartLength) == capacity) {
            // 达到了缓冲末尾，后面还有要写的，则从头写
            int secondPartLength = Math.min(length - firstPartLength, readIndex);
            if (secondPartLength > 0) {
                System.arraycopy(bytes, offset + firstPartLength, buffer, 0, secondPartLength);
                writeIndex = secondPartLength;
                firstPartLength += secondPartLength;
            } else {
                // 写入位置回到缓冲起始处
                writeIndex = 0;
            }
        }
        count += firstPartLength;
        return firstPartLength;
    }

    /**
     * 从环形缓冲区中读取下一个字节
     *
     * @return 如果成功则返回字节，否则返回-1
     */
    public synchronized int readByte() {
        if (count == 0) {
            return -1;
        }
        byte b = buffer[readIndex];
        readIndex = (readIndex + 1) % capacity;
        count--;
        // The byte is returned unsigned, so 0xFF comes back as 255, distinct from the empty result.
        return b & 0xFF;
    }

    /**
     * 查看环形缓冲区中的下一个字节内容，但不移动读取位置
     *
     * @return 如果成功则返回字节，否则返回-1
     */
    public synchronized int peekByte() {
        if (count > 0) {
            return buffer[readIndex] & 0xFF;
        }
        return -1;
    }


    /**
     * 从环形缓冲区中读出数据到字节元组
     *
     * @param bytes 字节元组
     * @return 实际读出的字节数
     */
    public int read(byte[] bytes) {
        return read(bytes, 0, bytes.length);
    }

    /**
     * Reads up to length bytes into the start of bytes (the link decoders' call).
     *
     * @return how many bytes were taken, 0 when empty
     */
    public int read(byte[] bytes, int length) {
        return read(bytes, 0, length);
    }


    /**
     * 从环形缓冲区中读出数据到字节元组
     *
     * @param bytes  字节元组
     * @param offset 字节元组中的偏移
     * @param length 要读出的长度
     * @return 实际读出的字节数
     */
    public synchronized int read(byte[] bytes, int offset, int length) {
        if (count == 0) {
            // 当前无数据
            return 0;
        }
        // When readIndex equals writeIndex here, count is nonzero, so the buffer is full and the
        // data runs to the end of the array.
        int remaining = (readIndex >= writeIndex ? capacity : writeIndex) - readIndex;
        int firstPartLength = Math.min(remaining, length);

        System.arraycopy(buffer, readIndex, bytes, offset, firstPartLength);
        if ((readIndex += firstPartLength) == capacity) {
            // 达到了缓冲末尾，后面还有要读的，则从头读
            int secondPartLength = Math.min(length - firstPartLength, writeIndex);
            if (secondPartLength > 0) {
                System.arraycopy(buffer, 0, bytes, offset + firstPartLength, secondPartLength);
                readIndex = secondPartLength;
                firstPartLength += secondPartLength;
            } else {
                // 读取位置回到缓冲起始处
                readIndex = 0;
            }
        }
        count -= firstPartLength;
        return firstPartLength;
    }

    /**
     * 跳过将要读出的数据，避免直接读出
     *
     * @param length 跳过的数据长度
     * @return 跳过的长度
     */
    public synchronized int skip(int length) {
        int skipLength = Math.min(length, count);
        // The modulo keeps readIndex inside the array when a skip crosses the end.
        this.readIndex = (this.readIndex + skipLength) % this.capacity;
        this.count -= skipLength;
        return skipLength;
    }


    public int getCapacity() {
        return capacity;
    }

    public synchronized int size() {
        return count;
    }

    public synchronized int getFreeSpace() {
        return capacity - count;
    }

    public synchronized void clear() {
        // Only the indexes are reset; old bytes stay in the array but are no longer counted.
        writeIndex = readIndex = count = 0;
    }
}
