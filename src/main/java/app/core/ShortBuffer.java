/*
 * Holds one array of short samples, null until assigned.
 */
package app.core;

/**
 * 短整型缓冲区
 */
public final class ShortBuffer {
    public short[] samples;
}
