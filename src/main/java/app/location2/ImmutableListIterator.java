/*
 * Read-only ListIterator over an ImmutableList. The size is captured once at construction, and a
 * cursor sits between elements: next reads at the cursor and then advances, while previous steps
 * back and then reads. All mutating operations throw UnsupportedOperationException.
 */
package app.location2;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import reflection.MathUtils;

public final class ImmutableListIterator implements ListIterator, Iterator
{
    public final int size;

    public final ImmutableList list;

    public int cursor;

    /**
     * The start index may equal the size. In that case the iterator begins at the end, where
     * hasNext is false and previous returns the last element.
     */
    public ImmutableListIterator(ImmutableList list, int index)
    {
        int count = list.size();
        if (index >= 0 && index <= count)
        {
            this.size = count;
            this.cursor = index;
            this.list = list;
        } else
        {
            throw new IndexOutOfBoundsException(MathUtils.badPositionIndex(index, "index", count));
        }
    }

    @Override
    public final void add(Object element)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext()
    {
        // The comparison is against the size captured at construction, not the list's current
        // size.
        return this.cursor < this.size;
    }

    @Override
    public final boolean hasPrevious()
    {
        return this.cursor > 0;
    }

    @Override
    public final Object next()
    {
        if (this.hasNext())
        {
            return this.elementAt(this.cursor++);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int nextIndex()
    {
        return this.cursor;
    }

    @Override
    public final Object previous()
    {
        if (this.hasPrevious())
        {
            return this.elementAt(--this.cursor);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int previousIndex()
    {
        // At the start this returns -1, as ListIterator specifies.
        return this.cursor - 1;
    }

    @Override
    public final void remove()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(Object element)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Every read goes through list.get, so any bounds checking is done by the list.
     */
    public final Object elementAt(int index)
    {
        ImmutableList list = this.list;
        return list.get(index);
    }
}
