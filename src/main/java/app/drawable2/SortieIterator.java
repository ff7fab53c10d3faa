package app.drawable2;

/**
 * An element of a vector drawable's tree: a group or a path. A plain element does not depend on
 * the drawable's state; VectorPathState (a filled and stroked path) overrides both state methods.
 */
public abstract class SortieIterator {

    public SortieIterator() {
    }

    /** Copies an element when the drawable's constant state is copied; the base holds no state. */
    public SortieIterator(SortieIterator copy) {
    }

    /** Whether the element's drawing depends on the drawable's state. */
    public boolean isStateful() {
        return false;
    }

    /** Resolves the element's state-dependent values for stateSet; true when any of them changed. */
    public boolean updateStateColors(int[] stateSet) {
        return false;
    }
}
