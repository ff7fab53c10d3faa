/*
 * A list iterator over a raw List with two indices: cursor, the gap between the elements next and
 * previous read, and lastReturned, the element remove and set act on.
 */
package app.iterators;

import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * List iterator that walks a list by index from a start position; every access goes through the
 * list's own get/set/add/remove, so the list's index checks apply.
 */
public final class IndexedIterator implements ListIterator {
    private final List list;
    private int cursor;
    /**
     * -1 means there is no element to act on; it starts that way and remove and add reset it, so a
     * following remove or set throws IllegalStateException.
     */
    private int lastReturned = -1;

    public IndexedIterator(List list, int index) {
        this.list = list;
        this.cursor = index;
    }

    @Override
    public boolean hasNext() {
        return cursor < list.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        lastReturned = cursor;
        return list.get(cursor++);
    }

    @Override
    public boolean hasPrevious() {
        return cursor > 0;
    }

    @Override
    public Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        lastReturned = --cursor;
        return list.get(cursor);
    }

    @Override
    public int nextIndex() {
        return cursor;
    }

    @Override
    public int previousIndex() {
        return cursor - 1;
    }

    @Override
    public void remove() {
        if (lastReturned < 0) {
            throw new IllegalStateException();
        }
        list.remove(lastReturned);
        // After next() the removed element sat just before the cursor, so the cursor steps back
        // one (cursor 3, removed 2, now 2); after previous() it already pointed there.
        cursor = lastReturned;
        lastReturned = -1;
    }

    @Override
    public void set(Object element) {
        if (lastReturned < 0) {
            throw new IllegalStateException();
        }
        list.set(lastReturned, element);
    }

    @Override
    public void add(Object element) {
        // Stepping past the inserted element means next() still returns what it would have
        // returned before.
        list.add(cursor++, element);
        lastReturned = -1;
    }
}
