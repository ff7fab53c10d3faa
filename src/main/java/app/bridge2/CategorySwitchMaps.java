/*
 * A static initializer builds lookup tables that turn enum ordinals into 1-based case numbers for
 * switch statements. Two of them are published in fields. Each table starts as zeros and is sized
 * by its enum's constant count. Each store sits in its own try block, so one failing store leaves
 * the others in place.
 */
package app.bridge2;

import enums.EnumTables;
import message.NodeCategory;
import message.NodeScope;

public abstract class CategorySwitchMaps {
    /**
     * Indexed by NodeCategory ordinal, each value is the ordinal plus one; ordinal 3 gives 4. Any
     * slot that is not set stays 0.
     */
    public static final int[] $SwitchMap$message$NodeCategory;
    /**
     * NodeScope ordinals 0, 1, 4, 2, 3 and 5 receive 1 to 6 in that order. So ordinal 4 yields 3,
     * ordinal 2 yields 4 and ordinal 5 yields 6.
     */
    public static final int[] $SwitchMap$message$NodeScope;

    static {
        int[] is1 = new int[NodeCategory.values().length];
        try {
            is1[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            is1[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            is1[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            is1[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$message$NodeCategory = is1;
        int[] is2 = new int[EnumTables.valuesOf(4).length];
        try {
            is2[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            is2[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            is2[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            is2[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        // The non-sequential order here is what makes ordinals 2 and 4 trade places relative to a
        // plain ordinal-plus-one mapping.
        int[] is3 = new int[NodeScope.values().length];
        try {
            is3[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            is3[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            is3[4] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            is3[2] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            is3[3] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            is3[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$message$NodeScope = is3;
    }
}
