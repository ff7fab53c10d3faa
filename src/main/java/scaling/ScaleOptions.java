package scaling;

/**
 * The size a resource is wanted at, in pixels, with the scaling flags (Defaults.DEFAULT_FLAGS for
 * none). Two options are equal when size and flags are.
 */
public final class ScaleOptions {

    public final int size;
    public final int flags;

    public ScaleOptions(int size, int flags) {
        this.size = size;
        this.flags = flags;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ScaleOptions)) {
            return false;
        }
        ScaleOptions other = (ScaleOptions) o;
        return size == other.size && flags == other.flags;
    }

    @Override
    public int hashCode() {
        return size * 31 + flags;
    }

    @Override
    public String toString() {
        return "ScaleOptions(size=" + size + ", flags=" + flags + ")";
    }
}
