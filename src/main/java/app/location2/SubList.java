/*
 * Read-only view of length elements of another ImmutableList, starting at offset within it, with
 * no copying. get checks the index against length and reads the delegate at index plus offset.
 * subList re-bases its range onto the delegate, so nested views do not chain through each other.
 * startOffset and endOffset add the delegate's own start, so ImmutableCollection.toArray can copy
 * straight from the shared internal array. For example, a delegate starting at 2 with offset 3 and
 * length 4 gives a start of 5 and an end of 9.
 */
package app.location2;

import reflection.MathUtils;

public final class SubList extends ImmutableList
{
    public final ImmutableList delegate;

    public final transient int length;

    public final transient int offset;

    /**
     * No bounds are checked here, so the caller must keep offset plus length within the delegate.
     */
    public SubList(ImmutableList delegate, int offset, int length)
    {
        this.delegate = delegate;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final int endOffset()
    {
        return this.delegate.startOffset() + this.offset + this.length;
    }

    @Override
    public final boolean isPartial()
    {
        return true;
    }

    @Override
    public final Object[] internalArray()
    {
        return this.delegate.internalArray();
    }

    @Override
    public final ImmutableList subList(int fromIndex, int toIndex)
    {
        // Bounds are checked against this view's length before the range is shifted by offset. For
        // example, with offset 3, subList(1, 2) becomes delegate.subList(4, 5).
        MathUtils.checkPositionIndexes(fromIndex, toIndex, this.length);
        int start = this.offset;
        return this.delegate.subList(start + fromIndex, start + toIndex);
    }

    @Override
    public final Object get(int index)
    {
        MathUtils.checkElementIndex(index, this.length);
        int start = this.offset;
        ImmutableList list = this.delegate;
        return list.get(index + start);
    }

    @Override
    public final int startOffset()
    {
        return this.offset + this.delegate.startOffset();
    }

    @Override
    public final int size()
    {
        return this.length;
    }
}
