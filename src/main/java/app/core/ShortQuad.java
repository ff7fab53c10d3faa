/*
 * Mutable group of four short values.
 */
package app.core;

/**
 * 短整型四元组
 */
public final class ShortQuad {
    public short first;
    public short second;
    public short third;
    public short fourth;
}
