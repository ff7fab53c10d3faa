/*
 * A static initializer builds the switch table for NodeType, mapping each ordinal to a 1-based
 * case number. Ordinals 0 through 12 receive 1 through 13, so ordinal 7 gives 8. Any slot beyond
 * ordinal 12 stays 0. Each store has its own try block, so a failing store leaves the others set.
 */
package app.bridge2;

import message.NodeType;

public abstract class TypeSwitchMaps {
    /**
     * A value of 0 means no case is assigned for that ordinal.
     */
    public static final int[] $SwitchMap$message$NodeType;

    static {
        // The array length follows NodeType's constant count, not the 13 stores below.
        int[] is = new int[NodeType.values().length];
        try {
            is[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[6] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[7] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[8] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[9] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[10] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[11] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[12] = 13;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$message$NodeType = is;
    }
}
