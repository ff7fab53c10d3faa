package app.adapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache that keeps its most recently used entries within a size budget. Each entry counts
 * {@link #sizeOf} towards {@link #maxSize} (1 unless a subclass says otherwise); when a put goes
 * over the budget the least recently used entries are dropped. Every entry that leaves the cache,
 * dropped, replaced or removed, is handed to {@link #onEntryRemoved}. Thread-safe.
 */
public class SizedLruCache {
    private final LinkedHashMap<Object, Object> map = new LinkedHashMap<>(0, 0.75f, true);
    private final int maxSize;
    private int size;

    public SizedLruCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
    }

    /** The value of key, which becomes the most recently used; null when absent. */
    public final synchronized Object get(Object key) {
        if (key == null) throw new NullPointerException("key == null");
        return map.get(key);
    }

    /** Stores value under key and returns the value it replaces (null if none). */
    public final Object put(Object key, Object value) {
        if (key == null || value == null) throw new NullPointerException("key == null || value == null");
        Object previous;
        synchronized (this) {
            size += safeSizeOf(key, value);
            previous = map.put(key, value);
            if (previous != null) size -= safeSizeOf(key, previous);
        }
        if (previous != null) onEntryRemoved(key, previous, value);
        trimToSize(maxSize);
        return previous;
    }

    /** Removes key's entry and returns its value (null if none). */
    public final Object remove(Object key) {
        if (key == null) throw new NullPointerException("key == null");
        Object previous;
        synchronized (this) {
            previous = map.remove(key);
            if (previous != null) size -= safeSizeOf(key, previous);
        }
        if (previous != null) onEntryRemoved(key, previous, null);
        return previous;
    }

    /** Drops least recently used entries until the cached size is at most max. */
    public final void trimToSize(int max) {
        while (true) {
            Object key;
            Object value;
            synchronized (this) {
                if (size <= max || map.isEmpty()) break;
                Iterator<Map.Entry<Object, Object>> it = map.entrySet().iterator();
                Map.Entry<Object, Object> eldest = it.next();
                key = eldest.getKey();
                value = eldest.getValue();
                it.remove();
                size -= safeSizeOf(key, value);
            }
            onEntryRemoved(key, value, null);
        }
    }

    /** Empties the cache, handing every entry to onEntryRemoved. */
    public final void evictAll() {
        trimToSize(-1);
    }

    /** The cached size: the sum of sizeOf over the entries. */
    public final synchronized int size() {
        return size;
    }

    public final synchronized int maxSize() {
        return maxSize;
    }

    /** The keys, least recently used first. */
    public final synchronized ArrayList<Object> keys() {
        return new ArrayList<>(map.keySet());
    }

    /** How much an entry counts towards maxSize; 1 by default. */
    public int sizeOf(Object key, Object value) {
        return 1;
    }

    /** Called for an entry that left the cache; newEntry is its replacement, or null. */
    public void onEntryRemoved(Object key, Object oldEntry, Object newEntry) {
    }

    private int safeSizeOf(Object key, Object value) {
        int result = sizeOf(key, value);
        if (result < 0) throw new IllegalStateException("Negative size: " + key + "=" + value);
        return result;
    }
}
