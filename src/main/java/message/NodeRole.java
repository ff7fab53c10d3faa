package message;

/**
 * Variance of a type parameter as the metadata stores it.
 */
public enum NodeRole {
    IN,
    OUT,
    INV;

    /**
     * Whether two roles given by number are the same role (roles are also passed around as plain
     * ints, e.g. the accessibility role of a node).
     */
    public static boolean same(int role, int other) {
        return role == other;
    }
}
