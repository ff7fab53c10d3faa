package collections;

/**
 * Holds at most one element; every change counts up modCount, which CheckedIterator compares to
 * fail fast when the holder is changed while it iterates.
 */
public final class SingletonCollection {
    public Object element;
    public int modCount;

    public void clear() {
        this.element = null;
        this.modCount++;
    }

    public static int modCountOf(SingletonCollection owner) {
        return owner.modCount;
    }

    public static int currentModCount(SingletonCollection owner) {
        return owner.modCount;
    }

    public static int reportedModCount(SingletonCollection owner) {
        return owner.modCount;
    }
}
