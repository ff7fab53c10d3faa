package collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator of an empty sequence: no elements, next() always throws. One shared instance.
 */
public final class EmptyIterator implements Iterator {

    public static final EmptyIterator INSTANCE = new EmptyIterator();

    private EmptyIterator() {
    }

    @Override
    public final boolean hasNext() {
        return false;
    }

    @Override
    public final Object next() {
        throw new NoSuchElementException();
    }
}
