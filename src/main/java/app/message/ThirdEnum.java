package app.message;

import enums.EnumEntry;

/**
 * Kind of a class in the class flags (the enum field after the modality).
 */
public enum ThirdEnum implements EnumEntry {
    CLASS(0),
    INTERFACE(1),
    ENUM_CLASS(2),
    ENUM_ENTRY(3),
    ANNOTATION_CLASS(4),
    OBJECT(5),
    COMPANION_OBJECT(6);

    public final int value;

    ThirdEnum(int value) {
        this.value = value;
    }

    @Override
    public int getId() {
        return value;
    }

    /** The constant whose id is value, or null. */
    public static ThirdEnum valueOf(int value) {
        for (ThirdEnum entry : values()) {
            if (entry.value == value) {
                return entry;
            }
        }
        return null;
    }
}
