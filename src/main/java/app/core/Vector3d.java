/*
 * Mutable three-component vector of doubles.
 */
package app.core;

/**
 * 3D 向量
 */
public final class Vector3d {
    public double x;
    public double y;
    public double z;
}
