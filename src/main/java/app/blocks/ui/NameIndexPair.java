/*
 * Immutable holder that pairs a string name with an int index.
 */
package app.blocks.ui;

public final class NameIndexPair {
    public final String name;
    public final int index;

    public NameIndexPair(String str, int i) {
        this.name = str;
        this.index = i;
    }
}
