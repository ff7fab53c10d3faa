/*
 * Parses view transform attributes from an AttributeSet into floats. A static map turns each
 * styleable index into a kind that selects the field, and absent attributes leave their fields
 * unchanged. Reading a depth also sets hasDepth, which records that a depth was given.
 */
package constraint;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;

public final class TransformAttributes {
/**
 * Becomes true only when styleable index 10 is read, which tells an explicit depth apart from the
 * 0 default.
 */
public boolean hasDepth;
    public float alpha;
    public float elevation;

    public float rotationX;

    public float rotationY;
public float offsetX;
    public float offsetY;
public float translationX;

    public float rotation;
public float translationZ;
    public float translationY;
public float depth;

    public static final SparseIntArray attrIndexMap;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        attrIndexMap = sparseIntArray;
        // Indices 6, 7 and 8 give alpha, elevation and rotation; 4 and 5 give rotationX and
        // rotationY; 0, 1 and 2 give translation X, Y and Z; 3 and 9 give the offsets; 10 gives
        // depth.
        sparseIntArray.append(6, 1);
        attrIndexMap.append(7, 2);
        attrIndexMap.append(8, 3);
        attrIndexMap.append(4, 4);
        attrIndexMap.append(5, 5);
        attrIndexMap.append(0, 6);
        attrIndexMap.append(1, 7);
        attrIndexMap.append(2, 8);
        attrIndexMap.append(3, 9);
        attrIndexMap.append(9, 10);
        attrIndexMap.append(10, 11);
    }

    public final void parseAttributes(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, Styleable.TRANSFORM_ATTRIBUTES);
        int indexCount = obtainStyledAttributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            switch (attrIndexMap.get(index)) {
                case 1:
                    alpha = obtainStyledAttributes.getFloat(index, alpha);
                    break;
                case 2:
                    elevation = obtainStyledAttributes.getFloat(index, elevation);
                    break;
                case 3:

                    rotation = obtainStyledAttributes.getFloat(index, rotation);
                    break;
                case 4:
                    rotationX = obtainStyledAttributes.getFloat(index, rotationX);
                    break;
                case 5:

                    rotationY = obtainStyledAttributes.getFloat(index, rotationY);
                    break;
                case 6:
                    // getDimension converts the unit to pixels as an unrounded float, while the
                    // earlier cases take the plain number with getFloat.
                    translationX = obtainStyledAttributes.getDimension(index, translationX);
                    break;
                case 7:
                    translationY = obtainStyledAttributes.getDimension(index, translationY);
                    break;
                case 8:
                    translationZ = obtainStyledAttributes.getDimension(index, translationZ);
                    break;
                case 9:
                    offsetX = obtainStyledAttributes.getDimension(index, offsetX);
                    break;
                case 10:
                    offsetY = obtainStyledAttributes.getDimension(index, offsetY);
                    break;
                case 11:
                hasDepth = true;
                depth = obtainStyledAttributes.getDimension(index, depth);
                break;
                // Indices missing from the map yield kind 0 and are ignored.
                default:
                    break;
            }
        }
        obtainStyledAttributes.recycle();
    }
}
