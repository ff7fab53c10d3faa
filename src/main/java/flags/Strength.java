/*
 * Strength levels ordered by rank, each marked flexible or not, with a rule deciding when one
 * strength covers another.
 */
package flags;

public final class Strength {
    public static final Strength NONE = new Strength(0, false);
    public static final Strength INVARIANT = new Strength(2, false);
    public static final Strength IN = new Strength(4, false);
    public static final Strength OUT = new Strength(6, false);
    public static final Strength INLINE = new Strength(9, true);
    /**
     * VALUES[i].rank equals i for indices 0 to 10; indices 10 and 11 both have rank 10 and differ
     * only in flexible.
     */
    public static final Strength[] VALUES = {
        NONE,
        new Strength(1, true),
        INVARIANT,
        new Strength(3, true),
        IN,
        new Strength(5, true),
        OUT,
        new Strength(7, true),
        new Strength(8, false),
        INLINE,
        new Strength(10, false),
        new Strength(10, true)
    };
    public final int rank;
    public final boolean flexible;

    public Strength(int rank, boolean flexible) {
        this.rank = rank;
        this.flexible = flexible;
    }

    // Lower rank wins; on equal rank only a non-flexible strength (or INLINE) covers the other.
    public final boolean covers(Strength strength) {
        int strength_rank = strength.rank;
        // && binds before ||. IN covers IN because both have rank 4 and IN is not flexible.
        // Strength(5, true) does not cover itself. INLINE covers any rank-9 strength despite being
        // flexible. NONE covers everything of higher rank.
        return this.rank < strength_rank || (!this.flexible || INLINE == this) && this.rank == strength_rank;
    }
}
