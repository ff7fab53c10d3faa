package app.graphics;

import ui.density.Density;

/**
 * The properties of one graphics layer, written by a layer block on each update. Each property
 * whose change needs the layer rebuilt sets its bit in flags when it changes (0x1 scaleX, 0x2
 * scaleY, 0x8 translationX, 0x10 translationY, 0x100..0x400 rotations, 0x800 cameraDistance, 0x1000
 * transformOrigin, 0x4000 clip, 0x8000 compositingStrategy); the owner reads and clears them.
 */
public final class SnapshotKey {
    public int flags;
    public float scaleX = 1f;
    public float scaleY = 1f;
    public float alpha = 1f;
    public float translationX;
    public float translationY;
    public float shadowElevation;
    public float rotationX;
    public float rotationY;
    public float rotationZ;
    public float cameraDistance = 8f;
    public long transformOrigin = TransformOrigin.packedValue;
    public ShaderFactory shape;
    public boolean clip;
    /** Shadow colours, packed; both start black (0xFF000000 in the high word). */
    public long ambientShadowColor = 0xFF000000L << 32;
    public long spotShadowColor = 0xFF000000L << 32;
    public int compositingStrategy;
    /** The density of the layout the layer belongs to, set by the owner before an update. */
    public Density density;
}
