/*
 * Mutable holder for one integer slot index.
 */
package app.core;

/**
 * 槽位索引
 */
public final class SlotIndex {
    public int index;
}
