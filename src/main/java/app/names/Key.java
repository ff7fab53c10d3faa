package app.names;

/**
 * A simple declaration name: either an ordinary identifier, or a special name written in angle
 * brackets (such as "&lt;init&gt;") that no source identifier can clash with.
 */
public final class Key implements Comparable<Key> {

    private final String name;
    private final boolean special;
    /** The name as written (with the angle brackets when special); the same as asString(). */
    public final String value;

    private Key(String name, boolean special) {
        this.name = name;
        this.special = special;
        this.value = name;
    }

    public String asString() {
        return name;
    }

    /** The identifier of an ordinary name; a special name has none. */
    public String getIdentifier() {
        if (special) {
            throw new IllegalStateException("not identifier: " + this);
        }
        return asString();
    }

    public boolean isSpecial() {
        return special;
    }

    /** The name without its angle brackets when special. */
    public String asStringStripSpecialMarkers() {
        return special ? name.substring(1, name.length() - 1) : name;
    }

    @Override
    public int compareTo(Key other) {
        return name.compareTo(other.name);
    }

    public static Key of(String name) {
        return new Key(name, false);
    }

    /** The name of a nested class given by its simple name. */
    public static Key nested(String name) {
        return of(name);
    }

    public static Key identifier(String name) {
        return of(name);
    }

    /** A name that can be an identifier: not empty, not starting with '<', without '.', '/' or '\\'. */
    public static boolean isValid(String name) {
        if (name == null || name.isEmpty() || name.startsWith("<")) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (ch == '.' || ch == '/' || ch == '\\') {
                return false;
            }
        }
        return true;
    }

    public static Key special(String name) {
        if (!name.startsWith("<")) {
            throw new IllegalArgumentException("special name must start with '<': " + name);
        }
        return new Key(name, true);
    }

    /** A name starting with '<' is special, any other is an identifier. */
    public static Key guessByFirstCharacter(String name) {
        return name.startsWith("<") ? special(name) : of(name);
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Key)) {
            return false;
        }
        Key key = (Key) other;
        return special == key.special && name.equals(key.name);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + (special ? 1 : 0);
    }
}
