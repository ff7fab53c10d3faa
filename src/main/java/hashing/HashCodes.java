package hashing;

/**
 * Hash folding for hand-written hashCode methods.
 */
public final class HashCodes {

    private HashCodes() {
    }

    /**
     * Folds the hash of value in front of an already folded rest: hash(value) * multiplier^2 +
     * rest. With rest = h1 * 31 and multiplier 31 this is ((hash(value) * 31) + h1) * 31, the usual
     * 31-based combination of two fields.
     */
    public static int combine(long value, int rest, int multiplier) {
        return Long.hashCode(value) * multiplier * multiplier + rest;
    }
}
