/*
 * Entries live at indexes 0 to size - 1 of keys and values, which always have the same length.
 * Every lookup is a linear scan by indexOf, so get, containsKey, put and remove take time in
 * proportion to size. put overwrites an existing key in place or appends a new one at the end, and
 * removeAt closes the gap by shifting later entries left, so the remaining entries keep their
 * insertion order. The entry iterator and its entries read and write the arrays directly.
 */
package app.cache;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

import collection.KeySetHolder;

/**
 * A small map kept in two parallel arrays in insertion order (keys compared with equals), for the
 * few entries of an availability check or a cache index. size is the number of entries; keySet
 * is a live view whose owner is this map.
 */
public class LruMap extends AbstractMap<Object, Object> {

    /**
     * Public and changed by put, removeAt and clear; the slots from size on are kept null.
     */
    public int size;
    private Object[] keys;
    private Object[] values;

    public LruMap(int capacity) {
        // A capacity below 4 is raised to 4, so size * 2 is never zero when the arrays grow: a
        // capacity of 0 gives 4 slots, then 8, then 16.
        keys = new Object[Math.max(capacity, 4)];
        values = new Object[keys.length];
    }

    private int indexOf(Object key) {
        for (int i = 0; i < size; i++) {
            // A null key matches only a stored null, so null works as a key.
            if (key == null ? keys[i] == null : key.equals(keys[i])) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean containsKey(Object key) {
        return indexOf(key) >= 0;
    }

    @Override
    public Object get(Object key) {
        int i = indexOf(key);
        return i >= 0 ? values[i] : null;
    }

    @Override
    public Object put(Object key, Object value) {
        int i = indexOf(key);
        if (i >= 0) {
            Object old = values[i];
            values[i] = value;
            return old;
        }
        // Full arrays double: with 4 entries stored, adding a fifth grows both arrays to 8 and
        // then writes index 4.
        if (size == keys.length) {
            keys = Arrays.copyOf(keys, size * 2);
            values = Arrays.copyOf(values, size * 2);
        }
        keys[size] = key;
        values[size] = value;
        size++;
        return null;
    }

    @Override
    public Object remove(Object key) {
        int i = indexOf(key);
        return i >= 0 ? removeAt(i) : null;
    }

    public Object keyAt(int index) {
        return keys[index];
    }

    public Object valueAt(int index) {
        return values[index];
    }

    public Object removeAt(int index) {
        Object old = values[index];
        // Shifts the size - index - 1 later entries one slot left: removing index 1 of 4 moves
        // indexes 2 and 3 to 1 and 2.
        System.arraycopy(keys, index + 1, keys, index, size - index - 1);
        System.arraycopy(values, index + 1, values, index, size - index - 1);
        size--;
        // Clears the freed last slot so that the map holds no reference to the removed pair.
        keys[size] = null;
        values[size] = null;
        return old;
    }

    @Override
    public void clear() {
        Arrays.fill(keys, 0, size, null);
        Arrays.fill(values, 0, size, null);
        size = 0;
    }

    @Override
    public Set<Object> keySet() {
        return new KeySetHolder(this);
    }

    @Override
    public Set<Entry<Object, Object>> entrySet() {
        return new AbstractSet<Entry<Object, Object>>() {
            @Override
            public int size() {
                return size;
            }

            @Override
            public Iterator<Entry<Object, Object>> iterator() {
                return new Iterator<Entry<Object, Object>>() {
                    private int next;
                    private int last = -1;

                    @Override
                    public boolean hasNext() {
                        return next < size;
                    }

                    @Override
                    public Entry<Object, Object> next() {
                        if (next >= size) {
                            throw new NoSuchElementException();
                        }
                        last = next++;
                        final int at = last;
                        return new SimpleEntry<Object, Object>(keys[at], values[at]) {
                            @Override
                            public Object setValue(Object value) {
                                // Writes to the array slot captured when the entry was made, so
                                // the new value reaches the map as well as the entry.
                                values[at] = value;
                                return super.setValue(value);
                            }
                        };
                    }

                    @Override
                    public void remove() {
                        if (last < 0) {
                            throw new IllegalStateException();
                        }
                        removeAt(last);
                        // Steps back to the removed index, because removeAt moved the following
                        // entry into it; setting last to -1 makes a second remove without next
                        // throw.
                        next = last;
                        last = -1;
                    }
                };
            }
        };
    }
}
