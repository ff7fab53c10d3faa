package constraint;

import android.content.res.TypedArray;
import android.view.View;

/**
 * Helpers of the constraint-set attribute parsers.
 */
public final class FieldBuilder {

    /** The view visibility of each XML visibility value (visible, invisible, gone). */
    public static final int[] MODE_VALUES = {View.VISIBLE, View.INVISIBLE, View.GONE};

    private FieldBuilder() {
    }

    /**
     * The view id an attribute names: its resource id, or, when it is not a reference (e.g.
     * "parent" given as the integer 0), its integer value; defaultValue when it is neither.
     */
    public static int lookupId(TypedArray a, int index, int defaultValue) {
        int id = a.getResourceId(index, defaultValue);
        if (id == -1) {
            id = a.getInt(index, -1);
        }
        return id;
    }
}
