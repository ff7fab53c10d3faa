package app.message;

import app.codec.EnumLite;

/**
 * What a version requirement's version is a version of.
 */
public enum VersionKind implements EnumLite {
    LANGUAGE_VERSION(0),
    COMPILER_VERSION(1),
    API_VERSION(2);

    /** The wire number. */
    public final int number;

    VersionKind(int number) {
        this.number = number;
    }

    @Override
    public int getNumber() {
        return number;
    }

    /** The constant with wire number number, or null for a number this version does not know. */
    public static VersionKind forNumber(int number) {
        for (VersionKind value : values()) {
            if (value.number == number) {
                return value;
            }
        }
        return null;
    }
}
