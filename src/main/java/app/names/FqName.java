package app.names;

/**
 * A fully qualified, dot-separated name such as "kotlin.collections.List"; the empty name is the
 * root package.
 */
public class FqName implements key.LookupKey {

    public static final FqName ROOT = new FqName("");

    private final String fqName;

    public FqName(String fqName) {
        this.fqName = fqName;
    }

    public static FqName topLevel(Key shortName) {
        return new FqName(shortName.asString());
    }

    public String asString() {
        return fqName;
    }

    public boolean isRoot() {
        return fqName.isEmpty();
    }

    /** The name without its last segment; the root has no parent. */
    public FqName parent() {
        if (isRoot()) {
            throw new IllegalStateException("root");
        }
        int dot = fqName.lastIndexOf('.');
        return dot < 0 ? ROOT : new FqName(fqName.substring(0, dot));
    }

    public FqName child(Key name) {
        return new FqName(isRoot() ? name.asString() : fqName + "." + name.asString());
    }

    /** The last segment; the root has none. */
    public Key shortName() {
        if (isRoot()) {
            throw new IllegalStateException("root");
        }
        return Key.guessByFirstCharacter(fqName.substring(fqName.lastIndexOf('.') + 1));
    }

    public Key shortNameOrSpecial() {
        return isRoot() ? Key.special("<root>") : shortName();
    }

    /** The segments from the outermost package to the short name. */
    public java.util.List<Key> pathSegments() {
        java.util.List<Key> segments = new java.util.ArrayList<>();
        if (!isRoot()) {
            for (String s : fqName.split("\\.")) {
                segments.add(Key.guessByFirstCharacter(s));
            }
        }
        return segments;
    }

    /** Whether the first segment is segment. */
    public boolean startsWith(Key segment) {
        if (isRoot()) {
            return false;
        }
        int dot = fqName.indexOf('.');
        String first = dot < 0 ? fqName : fqName.substring(0, dot);
        return first.equals(segment.asString());
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof FqName && fqName.equals(((FqName) other).fqName));
    }

    @Override
    public int hashCode() {
        return fqName.hashCode();
    }

    @Override
    public String toString() {
        return isRoot() ? "<root>" : fqName;
    }
}
