/*
 * Iterates over the single element of a SingletonCollection. The owner's modification count is
 * captured at construction, and both next and remove compare it against the owner's current count.
 * A mismatch raises ConcurrentModificationException before the element is returned or the owner is
 * cleared. The done flag is the only state that advances during iteration.
 */
package collections;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

// Yields the owner's single element once and fails fast if the owner was modified meanwhile.
public final class CheckedIterator implements Iterator {
    public final SingletonCollection owner;
    public boolean done = false;
    /**
     * Snapshot taken once in the constructor and never refreshed, so a remove through this
     * iterator does not update it.
     */
    public final int expectedModCount;

    public CheckedIterator(SingletonCollection owner) {
        this.owner = owner;
        this.expectedModCount = SingletonCollection.modCountOf(owner);
    }

    @Override
    public final boolean hasNext() {
        return !this.done;
    }

    public final void checkModCount() {
        SingletonCollection owner = this.owner;
        if (SingletonCollection.currentModCount(owner) != this.expectedModCount) {
            throw new ConcurrentModificationException("ModCount: " + SingletonCollection.reportedModCount(owner) + "; expected: " + this.expectedModCount);
        }
    }

    @Override
    public final Object next() {
        if (this.done) {
            throw new NoSuchElementException();
        }
        this.done = true;
        // done is set before the check, so after a ConcurrentModificationException hasNext already
        // reports false.
        this.checkModCount();
        return this.owner.element;
    }

    @Override
    public final void remove() {
        // remove does not consult done; it only checks the count and then empties the owner.
        this.checkModCount();
        this.owner.clear();
    }
}
