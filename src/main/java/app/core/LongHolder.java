/*
 * Mutable holder for one long timestamp value.
 */
package app.core;

/**
 * 长整型持有者
 */
public final class LongHolder {
    public long timestamp;
}
