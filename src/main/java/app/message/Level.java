package app.message;

import app.codec.EnumLite;

/**
 * Severity of a version requirement of a declaration: what a compiler older than the requirement reports.
 */
public enum Level implements EnumLite {
    WARNING(0),
    ERROR(1),
    HIDDEN(2);

    /** The wire number. */
    public final int number;

    Level(int number) {
        this.number = number;
    }

    @Override
    public int getNumber() {
        return number;
    }

    /** The constant with wire number number, or null for a number this version does not know. */
    public static Level forNumber(int number) {
        for (Level value : values()) {
            if (value.number == number) {
                return value;
            }
        }
        return null;
    }
}
