package collections;

import java.util.Iterator;

import sequences.views.CountedSequence;

/**
 * Iterator of a {@link CountedSequence}: skips the first {@code count} elements of the source
 * (lazily, on the first hasNext/next), then yields the rest.
 */
public final class CountedSequenceIterator implements Iterator {
    private final Iterator iterator;
    private int left;

    public CountedSequenceIterator(CountedSequence sequence) {
        this.iterator = sequence.source.iterator();
        this.left = sequence.count;
    }

    private void drop() {
        while (left > 0 && iterator.hasNext()) {
            iterator.next();
            left--;
        }
    }

    @Override
    public final boolean hasNext() {
        drop();
        return iterator.hasNext();
    }

    @Override
    public final Object next() {
        drop();
        return iterator.next();
    }
}
