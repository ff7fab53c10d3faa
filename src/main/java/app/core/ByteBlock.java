/*
 * Describes a slice of a byte buffer by its offset and length.
 */
package app.core;

/**
 * 字节块
 */
public final class ByteBlock {
    public byte[] buffer;
    public int offset;
    public int length;
}
