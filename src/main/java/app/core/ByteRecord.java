/*
 * Byte buffer record with a fixed capacity and storage array, plus read and write indexes that
 * start at zero.
 */
package app.core;

/**
 * 字节记录
 */
public final class ByteRecord {
    public final int capacity;
    public final byte[] storage;
    public int readIndex;
    public int writeIndex;

    public ByteRecord(int capacity, byte[] storage) {
        this.capacity = capacity;
        this.storage = storage;
    }
}
