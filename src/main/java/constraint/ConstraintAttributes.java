/*
 * Parses a large set of constraint attributes from an AttributeSet into public fields. Each
 * styleable index present is first translated through the static attrIndexMap into a kind number,
 * and the field whose name ends in that number receives the value, read as a resource id, a pixel
 * size or offset, a float, an int, a layout dimension, a string or a boolean. Kinds not in the
 * first switch fall through a chain of nested switches that each test the same kind again.
 * Attributes mapped to a logging kind, or not mapped at all, produce log messages instead of field
 * values.
 */
package constraint;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;

public final class ConstraintAttributes {
    // Maps a styleable index to the attribute kind handled in parseAttributes
    public static final SparseIntArray attrIndexMap;

    /**
     * Set from styleable index 58 as a rounded pixel size.
     */
    public int pixelSize12;
    /**
     * Set from styleable index 3 as a rounded pixel size.
     */
    public int pixelSize23;
    /**
     * Set from styleable index 61 as a rounded pixel size.
     */
    public int pixelSize15;
    /**
     * Set from styleable index 41 through FieldBuilder.lookupId.
     */
    public int refId28;
    /**
     * Set from styleable index 50 as a raw float.
     */
    public float floatValue38;
    /**
     * Set from styleable index 28 as a truncated pixel offset.
     */
    public int pixelOffset18;
    /**
     * Set from styleable index 42 through FieldBuilder.lookupId.
     */
    public int refId29;
    /**
     * Set from styleable index 47 through FieldBuilder.lookupId.
     */
    public int refId35;
    /**
     * Set from styleable index 46 through FieldBuilder.lookupId.
     */
    public int refId34;
    /**
     * Set from styleable index 5 as a rounded pixel size.
     */
    public int pixelSize27;
    /**
     * Set from styleable index 36 as a raw float.
     */
    public float floatValue37;
    /**
     * Set from styleable index 23 as a rounded pixel size.
     */
    public int pixelSize62;
    /**
     * Set from styleable index 35 as an int.
     */
    public int intValue39;
    /**
     * Set from styleable index 29 as a raw float.
     */
    public float floatValue19;
    /**
     * Set from styleable index 22 as a raw float.
     */
    public float floatValue63;
    /**
     * Set from styleable index 49 as an int.
     */
    public int intValue40;
    /**
     * Set from styleable index 20 through FieldBuilder.lookupId.
     */
    public int refId4;
    /**
     * Set from styleable index 55 as a truncated pixel offset.
     */
    public int pixelOffset6;
    /**
     * Set from styleable index 1 with getLayoutDimension, so it may hold a match_parent or
     * wrap_content constant.
     */
    public int layoutDimension22;
    public int intValue54;
    /**
     * Set from styleable index 38 through FieldBuilder.lookupId.
     */
    public int refId24;
    public int intValue55;
    public int pixelSize56;
    public boolean flag;
    /**
     * Set from styleable index 62 as a rounded pixel size.
     */
    public int pixelSize16;
    /**
     * Set from styleable index 44 through FieldBuilder.lookupId.
     */
    public int refId32;
    /**
     * Set from styleable index 60 as a rounded pixel size.
     */
    public int pixelSize14;
    /**
     * Set from styleable index 8 as a rounded pixel size.
     */
    public int pixelSize8;
    public int pixelSize57;
    public int pixelSize58;
    public int pixelSize59;
    /**
     * Set from styleable index 54; unlike most fields, it defaults to 1.0f rather than to its
     * current value.
     */
    public float floatValue69;
    /**
     * Set from styleable index 33, with a default of 1.0f.
     */
    public float floatValue70;
    /**
     * Set from styleable index 26 through FieldBuilder.lookupId.
     */
    public int refId10;
    /**
     * Set from styleable index 2 with getLayoutDimension, like layoutDimension22.
     */
    public int layoutDimension21;
    /**
     * Set from styleable index 10 as an int.
     */
    public int intValue72;
    /**
     * Set from styleable index 11 as a rounded pixel size.
     */
    public int pixelSize73;
    /**
     * Set from styleable index 56 as a truncated pixel offset.
     */
    public int pixelOffset7;
    /**
     * Set from styleable index 0 as an int.
     */
    public int intValue26;
    /**
     * Set from styleable index 7 as a rounded pixel size.
     */
    public int pixelSize30;
    /**
     * Set from styleable index 25 through FieldBuilder.lookupId.
     */
    public int refId9;
    public int extraValue;
    public int[] values;
    /**
     * Set from styleable index 34 as a raw float.
     */
    public float floatValue20;
    /**
     * Set from styleable index 13 with getString, which takes no default and replaces any earlier
     * text.
     */
    public String text74;
    /**
     * Set from styleable index 48 as a raw float.
     */
    public float floatValue36;
    /**
     * Set from styleable index 4 as a rounded pixel size.
     */
    public int pixelSize33;
    /**
     * Set from styleable index 19 through FieldBuilder.lookupId.
     */
    public int refId3;
    /**
     * Set from styleable index 24 with getString, replacing any earlier text.
     */
    public String text5;
    /**
     * Set from styleable index 57 as a rounded pixel size.
     */
    public int pixelSize11;
    public String text77;
    /**
     * Set from styleable index 39 through FieldBuilder.lookupId.
     */
    public int refId25;
    /**
     * Set from styleable index 17 through FieldBuilder.lookupId.
     */
    public int refId1;
    /**
     * Set from styleable index 21 through FieldBuilder.lookupId.
     */
    public int refId61;
    /**
     * Set from styleable index 59 as a rounded pixel size.
     */
    public int pixelSize13;
    /**
     * Set from styleable index 27 as a truncated pixel offset.
     */
    public int pixelOffset17;
    public boolean flag80;
    public boolean flag81;
    /**
     * Set from styleable index 6 as a rounded pixel size.
     */
    public int pixelSize2;
    /**
     * Set from styleable index 9 as a boolean.
     */
    public boolean flag75;
    /**
     * Set from styleable index 43 through FieldBuilder.lookupId.
     */
    public int refId31;

    static {
        // Built once when the class loads. SparseIntArray.get returns 0 for an index that was
        // never appended, and 0 matches no case, so such an index reaches the innermost default
        // and logs "Unknown attribute".
        SparseIntArray sparseIntArray = new SparseIntArray();
        attrIndexMap = sparseIntArray;
        sparseIntArray.append(38, 24);
        attrIndexMap.append(39, 25);
        attrIndexMap.append(41, 28);
        attrIndexMap.append(42, 29);
        attrIndexMap.append(47, 35);
        attrIndexMap.append(46, 34);
        attrIndexMap.append(20, 4);
        attrIndexMap.append(19, 3);
        attrIndexMap.append(17, 1);
        attrIndexMap.append(55, 6);
        attrIndexMap.append(56, 7);
        attrIndexMap.append(27, 17);
        attrIndexMap.append(28, 18);
        attrIndexMap.append(29, 19);
        attrIndexMap.append(0, 26);
        attrIndexMap.append(43, 31);
        attrIndexMap.append(44, 32);
        attrIndexMap.append(26, 10);
        attrIndexMap.append(25, 9);
        attrIndexMap.append(59, 13);
        attrIndexMap.append(62, 16);
        attrIndexMap.append(60, 14);
        attrIndexMap.append(57, 11);
        attrIndexMap.append(61, 15);
        attrIndexMap.append(58, 12);
        attrIndexMap.append(50, 38);
        attrIndexMap.append(36, 37);
        attrIndexMap.append(35, 39);
        attrIndexMap.append(49, 40);
        attrIndexMap.append(34, 20);
        attrIndexMap.append(48, 36);
        attrIndexMap.append(24, 5);
        // Indices 37, 45, 40, 18 and 16 all map to kind 76, which only logs a warning; for
        // example, index 37 logs "unused attribute 0x25   76".
        attrIndexMap.append(37, 76);
        attrIndexMap.append(45, 76);
        attrIndexMap.append(40, 76);
        attrIndexMap.append(18, 76);
        attrIndexMap.append(16, 76);
        attrIndexMap.append(3, 23);
        attrIndexMap.append(5, 27);
        attrIndexMap.append(7, 30);
        attrIndexMap.append(8, 8);
        attrIndexMap.append(4, 33);
        attrIndexMap.append(6, 2);
        attrIndexMap.append(1, 22);
        attrIndexMap.append(2, 21);
        attrIndexMap.append(21, 61);
        attrIndexMap.append(23, 62);
        attrIndexMap.append(22, 63);
        attrIndexMap.append(54, 69);
        attrIndexMap.append(33, 70);
        // Index 12 maps to kind 71, which stores nothing and logs an error.
        attrIndexMap.append(12, 71);
        attrIndexMap.append(10, 72);
        attrIndexMap.append(11, 73);
        attrIndexMap.append(13, 74);
        attrIndexMap.append(9, 75);
    }

    public final void parseAttributes(Context context, AttributeSet attributeSet) {
        // getIndex visits only the attributes present in the set, so fields of absent attributes
        // keep their values; most reads pass the current field value as the default.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, Styleable.CONSTRAINT_ATTRIBUTES);
        int indexCount = obtainStyledAttributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            // The mapped kind, not the raw index, selects the field: index 41 gives kind 28 and
            // fills refId28.
            switch (attrIndexMap.get(index)) {
                case 1:
                    refId1 = FieldBuilder.lookupId(obtainStyledAttributes, index, refId1);
                    break;
                case 2:
                              // getDimensionPixelSize rounds to whole pixels, whereas
                              // getDimensionPixelOffset, used for the pixelOffset fields,
                              // truncates.
                              pixelSize2 = obtainStyledAttributes.getDimensionPixelSize(index, pixelSize2);
                               break;
                case 3:

                    refId3 = FieldBuilder.lookupId(obtainStyledAttributes, index, refId3);
                               break;
                case 4:
                              refId4 = FieldBuilder.lookupId(obtainStyledAttributes, index, refId4);
                               break;
                case 5:
                               text5 = obtainStyledAttributes.getString(index);
                               break;
                case 6:
                              pixelOffset6 = obtainStyledAttributes.getDimensionPixelOffset(index, pixelOffset6);
                               break;
                case 7:
                              pixelOffset7 = obtainStyledAttributes.getDimensionPixelOffset(index, pixelOffset7);
                               break;
                case 8:
                              pixelSize8 = obtainStyledAttributes.getDimensionPixelSize(index, pixelSize8);
                               break;
                case 9:
                              refId9 = FieldBuilder.lookupId(obtainStyledAttributes, index, refId9);
                               break;
                case 10:
                              refId10 = FieldBuilder.lookupId(obtainStyledAttributes, index, refId10);
                               break;
                case 11:
                              pixelSize11 = obtainStyledAttributes.getDimensionPixelSize(index, pixelSize11);
                               break;
                case 12:

                              pixelSize12 = obtainStyledAttributes.getDimensionPixelSize(index, pixelSize12);
                               break;
                case 13:
                               pixelSize13 = obtainStyledAttributes.getDimensionPixelSize(index, pixelSize13);
                               break;
                case 14:
                              pixelSize14 = obtainStyledAttributes.getDimensionPixelSize(index, pixelSize14);
                               break;
                case 15:
                              pixelSize15 = obtainStyledAttributes.getDimensionPixelSize(index, pixelSize15);
                               break;
                case 16:
                              pixelSize16 = obtainStyledAttributes.getDimensionPixelSize(index, pixelSize16);
                               break;
                case 17:
                              pixelOffset17 = obtainStyledAttributes.getDimensionPixelOffset(index, pixelOffset17);
                               break;
                case 18:
                              pixelOffset18 = obtainStyledAttributes.getDimensionPixelOffset(index, pixelOffset18);
                               break;
                case 19:

                              floatValue19 = obtainStyledAttributes.getFloat(index, floatValue19);
                               break;
                case 20:
                              floatValue20 = obtainStyledAttributes.getFloat(index, floatValue20);
                               break;
                case 21:
                               layoutDimension21 = obtainStyledAttributes.getLayoutDimension(index, layoutDimension21);
                               break;
                case 22:

                              layoutDimension22 = obtainStyledAttributes.getLayoutDimension(index, layoutDimension22);
                               break;
                case 23:
                              pixelSize23 = obtainStyledAttributes.getDimensionPixelSize(index, pixelSize23);
                               break;
                case 24:
                              refId24 = FieldBuilder.lookupId(obtainStyledAttributes, index, refId24);
                               break;
                case 25:
                              refId25 = FieldBuilder.lookupId(obtainStyledAttributes, index, refId25);
                               break;
                case 26:

                               intValue26 = obtainStyledAttributes.getInt(index, intValue26);
                               break;
                case 27:

                              pixelSize27 = obtainStyledAttributes.getDimensionPixelSize(index, pixelSize27);
                               break;
                case 28:
                              refId28 = FieldBuilder.lookupId(obtainStyledAttributes, index, refId28);
                               break;
                case 29:
                              refId29 = FieldBuilder.lookupId(obtainStyledAttributes, index, refId29);
                               break;
                case 30:
                              pixelSize30 = obtainStyledAttributes.getDimensionPixelSize(index, pixelSize30);
                               break;
                case 31:
                              refId31 = FieldBuilder.lookupId(obtainStyledAttributes, index, refId31);
                               break;
                case 32:
                              refId32 = FieldBuilder.lookupId(obtainStyledAttributes, index, refId32);
                               break;
                case 33:
                              pixelSize33 = obtainStyledAttributes.getDimensionPixelSize(index, pixelSize33);
                               break;
                case 34:
                              refId34 = FieldBuilder.lookupId(obtainStyledAttributes, index, refId34);
                               break;
                case 35:
                              refId35 = FieldBuilder.lookupId(obtainStyledAttributes, index, refId35);
                               break;
                case 36:
                               floatValue36 = obtainStyledAttributes.getFloat(index, floatValue36);
                               break;
                case 37:
                               floatValue37 = obtainStyledAttributes.getFloat(index, floatValue37);
                               break;
                case 38:
                               floatValue38 = obtainStyledAttributes.getFloat(index, floatValue38);
                               break;
                case 39:
                               intValue39 = obtainStyledAttributes.getInt(index, intValue39);
                               break;
                case 40:
                               intValue40 = obtainStyledAttributes.getInt(index, intValue40);
                               break;
                case 80:
                    flag80 = obtainStyledAttributes.getBoolean(index, flag80);
                    break;
                case 81:
                    flag81 = obtainStyledAttributes.getBoolean(index, flag81);
                    break;
                default:
                               // Each nested default switches again on the same kind, so a kind
                               // travels down the chain until one level handles it.
                               switch (attrIndexMap.get(index)) {
                                case 54:

                                      intValue54 = obtainStyledAttributes.getInt(index, intValue54);
                                      break;
                                case 55:

                                      intValue55 = obtainStyledAttributes.getInt(index, intValue55);
                                      break;
                                case 56:

                                      pixelSize56 = obtainStyledAttributes.getDimensionPixelSize(index, pixelSize56);
                                      break;
                                case 57:

                                      pixelSize57 = obtainStyledAttributes.getDimensionPixelSize(index, pixelSize57);
                                      break;
                                case 58:

                                      pixelSize58 = obtainStyledAttributes.getDimensionPixelSize(index, pixelSize58);
                                      break;
                                case 59:

                                      pixelSize59 = obtainStyledAttributes.getDimensionPixelSize(index, pixelSize59);
                                      break;
                                default:
                                      switch (attrIndexMap.get(index)) {
                                        case 61:
                                               refId61 = FieldBuilder.lookupId(obtainStyledAttributes, index, refId61);
                                               break;
                                        case 62:
                                               pixelSize62 = obtainStyledAttributes.getDimensionPixelSize(index, pixelSize62);
                                               break;
                                        case 63:
                                               floatValue63 = obtainStyledAttributes.getFloat(index, floatValue63);
                                               break;
                                        default:
                                               switch (attrIndexMap.get(index)) {
                                                case 69:
                                                      floatValue69 = obtainStyledAttributes.getFloat(index, 1.0f);
                                                      break;
                                                case 70:
                                                      floatValue70 = obtainStyledAttributes.getFloat(index, 1.0f);
                                                      break;
                                                case 71:
                                                      Log.e("ConstraintSet", "CURRENTLY UNSUPPORTED");
                                                      break;
                                                case 72:
                                                      intValue72 = obtainStyledAttributes.getInt(index, intValue72);
                                                      break;
                                                case 73:
                                                      pixelSize73 = obtainStyledAttributes.getDimensionPixelSize(index, pixelSize73);
                                                      break;
                                                case 74:
                                                      text74 = obtainStyledAttributes.getString(index);
                                                      break;
                                                case 75:
                                                      flag75 = obtainStyledAttributes.getBoolean(index, flag75);
                                                      break;
                                                case 76:
                                                      // The hex index and the kind are logged together so
                                                      // the attribute can be traced back to the styleable.
                                                      Log.w("ConstraintSet", "unused attribute 0x" + Integer.toHexString(index) + "   " + attrIndexMap.get(index));
                                                      break;
                                                case 77:
                                                      text77 = obtainStyledAttributes.getString(index);
                                                      break;
                                                default:
                                                      Log.w("ConstraintSet", "Unknown attribute 0x" + Integer.toHexString(index) + "   " + attrIndexMap.get(index));
                                                      break;
                                               }
                                      }
                               }
            }
        }
        // Recycling returns the TypedArray to the shared pool; it must not be read after this
        // call.
        obtainStyledAttributes.recycle();
    }
}
