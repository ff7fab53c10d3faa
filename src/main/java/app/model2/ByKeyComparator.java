/*
 * Orders Context2 values by the key KeyResolver finds for each, compared with
 * Comparisons.compareValues.
 */
package app.model2;

import app.context.Context2;
import app.lookup.KeyResolver;
import app.util.Comparisons;
import java.util.Comparator;

public final class ByKeyComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // Both arguments are cast to Context2, so any other element type throws
        // ClassCastException.
        return Comparisons.compareValues(KeyResolver.resolve((Context2) first).getKey(),
                KeyResolver.resolve((Context2) second).getKey());
    }
}
