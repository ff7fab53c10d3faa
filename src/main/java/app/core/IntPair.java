/*
 * Immutable pair of two int values fixed at construction.
 */
package app.core;

/**
 * 整型对
 */
public final class IntPair {
    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
