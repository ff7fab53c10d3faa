/*
 * Mutable holder for a single byte flag value.
 */
package app.core;

/**
 * 字节持有者
 */
public final class ByteHolder {
    public byte flag;
}
