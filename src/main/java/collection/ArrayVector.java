package collection;

import java.util.Arrays;

/**
 * A growable array: the first size slots of content hold the elements.
 */
public final class ArrayVector {

    public Object[] content;
    public int size;

    public ArrayVector(Object[] content) {
        this.content = content;
        this.size = 0;
    }

    public void add(Object element) {
        if (size == content.length) {
            content = Arrays.copyOf(content, Math.max(size * 2, 16));
        }
        content[size++] = element;
    }

    /** The backing array, under the name the bring-into-view requests read it (ThunkLambda kind 2). */
    public Object[] getItems() {
        return content;
    }

    public Object get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return content[index];
    }

    /** Removes the element at index and returns it; later elements move down one slot. */
    public Object removeAt(int index) {
        Object removed = get(index);
        System.arraycopy(content, index + 1, content, index, size - index - 1);
        content[--size] = null;
        return removed;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public boolean isNotEmpty() {
        return size != 0;
    }

    public boolean contains(Object element) {
        for (int i = 0; i < size; i++) {
            if (java.util.Objects.equals(content[i], element)) {
                return true;
            }
        }
        return false;
    }

    public void clear() {
        Arrays.fill(content, 0, size, null);
        size = 0;
    }
}
