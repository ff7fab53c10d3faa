/*
 * Immutable pair of int start and end values fixed at construction.
 */
package app.core;

/**
 * 链对
 */
public final class LinkedPair {
    public final int start;
    public final int end;

    public LinkedPair(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
