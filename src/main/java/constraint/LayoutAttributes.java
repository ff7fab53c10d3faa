/*
 * Parses layout attributes from an AttributeSet. Each styleable index is translated through
 * attrIndexMap into a kind that picks the read, and floatValue, intValue, resourceId and
 * secondaryValue keep their values when their attributes are absent. Two of the kinds read a value
 * without storing it.
 */
package constraint;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import androidx.constraintlayout.core.motion.utils.Easing;

public final class LayoutAttributes {
public float floatValue;

    public int intValue;

    public int resourceId;
public float secondaryValue;

    public static final SparseIntArray attrIndexMap;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        attrIndexMap = sparseIntArray;
        // Styleable index 2 feeds floatValue, 4 intValue, 0 resourceId and 3 secondaryValue;
        // indices 5 and 1 map to kinds 3 and 4.
        sparseIntArray.append(2, 1);
        attrIndexMap.append(4, 2);
        attrIndexMap.append(5, 3);
        attrIndexMap.append(1, 4);
        attrIndexMap.append(0, 5);
        attrIndexMap.append(3, 6);
    }

    public final void parseAttributes(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, Styleable.LAYOUT_ATTRIBUTES);
        int indexCount = obtainStyledAttributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            // An index missing from the map yields 0, which no case handles, so it is skipped
            // without a log message.
            switch (attrIndexMap.get(index)) {
                case 1:

                    floatValue = obtainStyledAttributes.getFloat(index, floatValue);
                    break;
                case 2:

                    intValue = obtainStyledAttributes.getInt(index, intValue);
                    break;
                case 3:
                    // Value type 3 is a string; otherwise the value indexes the name table
                    if (obtainStyledAttributes.peekValue(index).type == 3) {
                        obtainStyledAttributes.getString(index);
                    } else {

                        // getInteger indexes Easing.NAMED_EASING directly, so a value outside that array
                        // throws ArrayIndexOutOfBoundsException.
                        String name = Easing.NAMED_EASING[obtainStyledAttributes.getInteger(index, 0)];
                    }
                    break;
                case 4:

                    obtainStyledAttributes.getInt(index, 0);
                    break;
                case 5:

                    // The current resourceId is passed as the fallback to FieldBuilder.lookupId.
                    resourceId = FieldBuilder.lookupId(obtainStyledAttributes, index, resourceId);
                    break;
                case 6:
                secondaryValue = obtainStyledAttributes.getFloat(index, secondaryValue);
            }
        }
        obtainStyledAttributes.recycle();
    }
}
