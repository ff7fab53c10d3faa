/*
 * Holds its elements in an AtomicReferenceArray that set replaces with a larger copy when the
 * index is past the end.
 */
package app.coroutines;

import n4.Tag;

import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * An array that grows on writes past its end; reads past the end return {@code null}.
 */
public final class ResizableArray {
    private volatile AtomicReferenceArray<Object> array;

    public ResizableArray(int initialCapacity) {
        this.array = new AtomicReferenceArray<>(initialCapacity);
    }

    public final Object get(int index) {
        AtomicReferenceArray<Object> array2 = this.array;
        // Reading past the end returns null and does not grow the array.
        return index < array2.length() ? array2.get(index) : null;
    }

    public final int capacity() { return array.length(); }

    public final void set(int index, Tag value) {
        AtomicReferenceArray<Object> array2 = this.array;
        int oldSize = array2.length();
        if (index < oldSize) {
            array2.set(index, value);
            return;
        }
        // The new size is max(index + 1, 2 * oldSize). With capacity 4, set(9) gives 10 and set(5)
        // gives 8. A capacity of 0 becomes exactly index + 1.
        int newSize = Integer.max(index + 1, 2 * oldSize);
        AtomicReferenceArray<Object> newArray = new AtomicReferenceArray<>(newSize);

        for (int i = 0; i < oldSize; i++) {
            newArray.set(i, array2.get(i));
        }
        newArray.set(index, value);
        // The volatile write comes after the copy and the new value, so a reader that sees the new
        // array sees it filled.
        array = newArray;
    }
}
