/*
 * Mutable holder for one integer sequence index.
 */
package app.core;

/**
 * 序列号
 */
public final class SequenceNumber {
    public int index;
}
