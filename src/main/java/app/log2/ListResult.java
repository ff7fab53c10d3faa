/*
 * Immutable pairing of an item list with one boolean; the constructor takes the list before the
 * flag.
 */
package app.log2;

import java.util.ArrayList;

public final class ListResult {
    public final boolean hasMore;
    public final ArrayList items;

    public ListResult(ArrayList items, boolean hasMore) {
        this.hasMore = hasMore;
        this.items = items;
    }
}
