/*
 * Pairs a list of items with an enabled flag; the list is stored as given.
 */
package app.sortie.ui;

import java.util.ArrayList;

public final class LocusSegment {
    public final boolean enabled;

    public final ArrayList items;

    public LocusSegment(ArrayList arrayList, boolean z) {
        this.enabled = z;
        this.items = arrayList;
    }
}
