package app.message;

import app.codec.EnumLite;

/**
 * Type of a constant value of an annotation argument, by wire number.
 */
public enum ValueKind implements EnumLite {
    BYTE(0),
    CHAR(1),
    SHORT(2),
    INT(3),
    LONG(4),
    FLOAT(5),
    DOUBLE(6),
    BOOLEAN(7),
    STRING(8),
    CLASS(9),
    ENUM(10),
    ANNOTATION(11),
    ARRAY(12);

    /** The wire number. */
    public final int number;

    ValueKind(int number) {
        this.number = number;
    }

    @Override
    public int getNumber() {
        return number;
    }

    /** The constant with wire number number, or null for a number this version does not know. */
    public static ValueKind forNumber(int number) {
        for (ValueKind value : values()) {
            if (value.number == number) {
                return value;
            }
        }
        return null;
    }
}
