/*
 * Holds one array of double values, null until assigned.
 */
package app.core;

/**
 * 双精度缓冲区
 */
public final class DoubleBuffer {
    public double[] values;
}
