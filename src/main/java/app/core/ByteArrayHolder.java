/*
 * Mutable holder for a single byte array reference, null until assigned.
 */
package app.core;

/**
 * 字节数组持有者
 */
public final class ByteArrayHolder {
    public byte[] bytes;
}
