package app.message;

import enums.EnumEntry;

/**
 * Kind of a callable member in the function and property flags (the enum field after the modality).
 */
public enum FourthEnum implements EnumEntry {
    DECLARATION(0),
    FAKE_OVERRIDE(1),
    DELEGATION(2),
    SYNTHESIZED(3);

    public final int value;

    FourthEnum(int value) {
        this.value = value;
    }

    @Override
    public int getId() {
        return value;
    }

    /** The constant whose id is value, or null. */
    public static FourthEnum valueOf(int value) {
        for (FourthEnum entry : values()) {
            if (entry.value == value) {
                return entry;
            }
        }
        return null;
    }
}
