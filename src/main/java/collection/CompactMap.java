package collection;

import androidx.collection.ArrayMap;

/**
 * Small hash map kept in two compact arrays (an ArrayMap): the clients' caches of callbacks and
 * intents, which stay small. Not thread-safe; callers lock it themselves.
 */
public class CompactMap<K, V> extends ArrayMap<K, V> {

    public CompactMap(int capacity) {
        super(capacity);
    }
}
