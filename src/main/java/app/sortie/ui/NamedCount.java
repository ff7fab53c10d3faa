/*
 * Immutable pair of a name and an int count.
 */
package app.sortie.ui;

public final class NamedCount {
    public final int count;
    public final String name;

    public NamedCount(String str, int i) {
        this.name = str;
        this.count = i;
    }
}
