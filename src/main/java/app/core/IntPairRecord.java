/*
 * Mutable pair of int x and y values.
 */
package app.core;

/**
 * 整型对记录
 */
public final class IntPairRecord {
    public int x;
    public int y;
}
