/*
 * Mutable two-dimensional float offset with x and y.
 */
package app.core;

/**
 * 二维偏移
 */
public final class Offset2d {
    public float x;
    public float y;
}
