/*
 * Parses the circle attributes from an AttributeSet into four fields; each field keeps its current
 * value when its attribute is absent.
 */
package constraint;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class CircleAttributes {
public float primaryValue;
    public float secondaryValue;
    public int mode;
public int intValue;

    public final void parseAttributes(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, Styleable.CIRCLE_ATTRIBUTES);
        int indexCount = obtainStyledAttributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            if (index == 1) {
                primaryValue = obtainStyledAttributes.getFloat(index, primaryValue);
            } else if (index == 0) {
                // The raw enum value is translated through FieldBuilder.MODE_VALUES, so it must be
                // a valid index into that array. Indices 1, 3 and 4 are read directly, and any
                // other index is ignored.
                mode = obtainStyledAttributes.getInt(index, mode);
                mode = FieldBuilder.MODE_VALUES[mode];
            } else if (index == 4) {
                intValue = obtainStyledAttributes.getInt(index, intValue);
            } else if (index == 3) {
                secondaryValue = obtainStyledAttributes.getFloat(index, secondaryValue);
            }
        }
        obtainStyledAttributes.recycle();
    }
}
