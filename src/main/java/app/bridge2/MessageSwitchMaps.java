/*
 * A single static initializer builds ordinal-to-case tables for several message enums and stores
 * two of them in fields. Each table is sized by its enum's constant count, so any slot that is not
 * set stays 0. Every store is wrapped in its own try block, so the rest of the table is still
 * filled if one store fails. The NodeScope table uses the same order as the one in
 * CategorySwitchMaps.
 */
package app.bridge2;

import enums.EnumTables;
import message.NodeFlag;
import message.NodeKind;
import message.NodeRole;
import message.NodeScope;
import message.NodeState;

public abstract class MessageSwitchMaps {
    /**
     * Indexed by NodeKind ordinal, the value is the ordinal plus one; ordinal 2 gives 3.
     */
    public static final int[] $SwitchMap$message$NodeKind;
    /**
     * Indexed by NodeScope ordinal: 0→1, 1→2, 4→3, 2→4, 3→5, 5→6.
     */
    public static final int[] $SwitchMap$message$NodeScope;

    static {
        int[] is1 = new int[NodeKind.values().length];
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
        $SwitchMap$message$NodeKind = is1;
        // This table, is4 and the tables from is5 onward are built but never published to a field.
        int[] is2 = new int[EnumTables.valuesOf(4).length];
        // This table gives ordinals 0, 2, 3 and 1 the values 1 to 4, so ordinal 1 maps to 4 and
        // ordinal 3 maps to 3.
        try {
            is2[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            is2[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            is2[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            is2[1] = 4;
        } catch (NoSuchFieldError e) {
        }
        // Same order as CategorySwitchMaps: ordinal 4 is set before 2 and 3, so it receives 3,
        // while 2 and 3 receive 4 and 5.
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
        // NodeFlag ordinals 0 through 6 map straight to 1 through 7; for example, ordinal 6 gives
        // 7.
        int[] is4 = new int[NodeFlag.values().length];
        try {
            is4[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            is4[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            is4[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            is4[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            is4[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            is4[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            is4[6] = 7;
        } catch (NoSuchFieldError e) {
        }
        // this map is sized by NodeScope
        $SwitchMap$message$NodeScope = is3;
        // Ordinals 0 through 5 of the enum returned by EnumTables.valuesOf(6) map to 1 through 6.
        // Any ordinal past 5 stays 0.
        int[] is5 = new int[EnumTables.valuesOf(6).length];
        try {
            is5[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            is5[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            is5[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            is5[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            is5[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            is5[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        // NodeRole ordinals 0, 1 and 2 map to 1, 2 and 3.
        int[] is6 = new int[NodeRole.values().length];
        try {
            is6[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            is6[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            is6[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        // NodeState ordinals 0 through 3 map to 1 through 4.
        int[] is7 = new int[NodeState.values().length];
        try {
            is7[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            is7[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            is7[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            is7[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        // Here ordinal 0 is set last, so ordinals 1 and 2 map to 1 and 2, and ordinal 0 maps to 3.
        int[] is8 = new int[EnumTables.valuesOf(3).length];
        try {
            is8[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            is8[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            is8[0] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
