package app.coroutines;

/**
 * Marks a slot copied into a new segment before its element was written.
 */
public final class Placeholder {
    /**
     * The logical queue index whose element has not yet been written.
     */
    public final int index;

    public Placeholder(int index) {
        this.index = index;
    }
}
