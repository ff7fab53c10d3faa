package app.message;

import enums.EnumEntry;

/**
 * Modality of a declaration in the metadata flags (the enum field after the visibility).
 */
public enum SecondEnum implements EnumEntry {
    FINAL(0),
    OPEN(1),
    ABSTRACT(2),
    SEALED(3);

    public final int value;

    SecondEnum(int value) {
        this.value = value;
    }

    @Override
    public int getId() {
        return value;
    }

    /** The constant whose id is value, or null. */
    public static SecondEnum valueOf(int value) {
        for (SecondEnum entry : values()) {
            if (entry.value == value) {
                return entry;
            }
        }
        return null;
    }
}
