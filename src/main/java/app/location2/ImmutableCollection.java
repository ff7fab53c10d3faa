/*
 * Base class for read-only collections. Every mutator throws UnsupportedOperationException.
 * toArray is built on subclass hooks: when a subclass exposes a backing array through
 * internalArray, the range from startOffset to endOffset is copied from it directly; otherwise the
 * elements are written through copyInto.
 */
package app.location2;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;

public abstract class ImmutableCollection extends AbstractCollection implements Serializable
{
    public static final Object[] EMPTY_ARRAY = new Object[0];

    @Override
    public final boolean add(Object element)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear()
    {
        throw new UnsupportedOperationException();
    }

    public abstract int copyInto(Object[] array);

    public abstract int endOffset();

    public abstract boolean isPartial();

    public abstract Object[] internalArray();

    @Override
    public final boolean remove(Object element)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection collection)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection collection)
    {
        throw new UnsupportedOperationException();
    }

    public abstract int startOffset();

    @Override
    public final Object[] toArray()
    {
        // Passing the zero-length array sends any non-empty collection down the allocation path.
        // An empty collection returns EMPTY_ARRAY itself.
        return this.toArray(EMPTY_ARRAY);
    }

    @Override
    public final Object[] toArray(Object[] array)
    {
        // A null argument throws NullPointerException here, before any work is done.
        array.getClass();
        int size = this.size();
        int length = array.length;
        if (length < size)
        {
            Object[] backing = this.internalArray();
            if (backing != null)
            {
                // The copy takes the requested array's runtime type, so a String[] argument yields
                // a String[] result.
                return Arrays.copyOfRange(backing, this.startOffset(), this.endOffset(), array.getClass());
            }
            array = (Object[])Array.newInstance(array.getClass().getComponentType(), size);
        } else if (length > size)
        {
            // When the caller's array is larger, the slot just past the last element is set to
            // null, as the Collection.toArray contract requires.
            array[size] = null;
        }
        this.copyInto(array);
        return array;
    }
}
