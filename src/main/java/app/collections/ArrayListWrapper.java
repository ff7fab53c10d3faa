/*
 * Exposes an ArrayList as a list that checks every index before touching the backing list. Each
 * iterator walks this wrapper rather than the backing list.
 */
package app.collections;

import app.iterators.IndexedIterator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

public final class ArrayListWrapper extends AbstractListWrapper {
    public final ArrayList list;

    public ArrayListWrapper(ArrayList arrayList) {
        this.list = arrayList;
    }

    @Override
    public final void add(int index, Object element) {
        // add checks the index with checkPositionIndex, while get, set and removeAt use
        // checkElementIndex. The checked index is what reaches the backing list.
        this.list.add(CollectionUtils.checkPositionIndex(index, this), element);
    }

    @Override
    public final void clear() {
        this.list.clear();
    }

    @Override
    public final int count() {
        return this.list.size();
    }

    @Override
    public final Object get(int index) {
        return this.list.get(CollectionUtils.checkElementIndex(index, this));
    }

    @Override
    public final Iterator iterator() {
        return new IndexedIterator(this, 0);
    }

    @Override
    public final ListIterator listIterator() {
        return new IndexedIterator(this, 0);
    }

    @Override
    public final Object set(int index, Object element) {
        return this.list.set(CollectionUtils.checkElementIndex(index, this), element);
    }

    @Override
    public final ListIterator listIterator(int index) {
        // Starts the iterator at the given index instead of 0; the no-argument forms above both
        // start at 0.
        return new IndexedIterator(this, index);
    }

    @Override
    public final Object removeAt(int index) {
        return this.list.remove(CollectionUtils.checkElementIndex(index, this));
    }
}
