package reflection;

/**
 * Variance of a type parameter or type argument: none, "in" (only consumed) or "out" (only
 * produced). superpositionFactor is 0, -1 and +1 respectively.
 */
public enum Variance {
    INVARIANT("", true, true, 0),
    IN_VARIANCE("in", true, false, -1),
    OUT_VARIANCE("out", false, true, 1);

    public final String label;
    public final boolean allowsInPosition;
    public final boolean allowsOutPosition;
    public final int superpositionFactor;

    Variance(String label, boolean allowsInPosition, boolean allowsOutPosition, int superpositionFactor) {
        this.label = label;
        this.allowsInPosition = allowsInPosition;
        this.allowsOutPosition = allowsOutPosition;
        this.superpositionFactor = superpositionFactor;
    }

    /** Whether a type with this variance may appear where position is expected. */
    public boolean allowsPosition(Variance position) {
        switch (position) {
            case IN_VARIANCE:
                return allowsInPosition;
            case OUT_VARIANCE:
                return allowsOutPosition;
            default:
                return allowsInPosition && allowsOutPosition;
        }
    }

    /** The variance of a position nested inside a position of this variance. */
    public Variance opposite() {
        switch (this) {
            case IN_VARIANCE:
                return OUT_VARIANCE;
            case OUT_VARIANCE:
                return IN_VARIANCE;
            default:
                return INVARIANT;
        }
    }

    @Override
    public String toString() {
        return label;
    }
}
