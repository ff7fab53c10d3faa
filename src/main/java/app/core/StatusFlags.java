/*
 * Holds a short code, a start and length, and a kind byte.
 */
package app.core;

/**
 * 状态标志
 */
public final class StatusFlags {
    public short code;
    public int start;
    public int length;
    public byte kind;
}
