package app.message;

import enums.EnumEntry;

/**
 * Visibility of a declaration in the metadata flags (first enum field of app.flags.Flags, after the annotations bit).
 */
public enum FirstEnum implements EnumEntry {
    INTERNAL(0),
    PRIVATE(1),
    PROTECTED(2),
    PUBLIC(3),
    PRIVATE_TO_THIS(4),
    LOCAL(5);

    public final int value;

    FirstEnum(int value) {
        this.value = value;
    }

    @Override
    public int getId() {
        return value;
    }

    /** The constant whose id is value, or null. */
    public static FirstEnum valueOf(int value) {
        for (FirstEnum entry : values()) {
            if (entry.value == value) {
                return entry;
            }
        }
        return null;
    }
}
