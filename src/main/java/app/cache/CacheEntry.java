/*
 * Immutable record of a weight, a weak reference to a bitmap, extras and a timestamp; the weak
 * reference lets the bitmap be garbage-collected while this entry still exists.
 */
package app.cache;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class CacheEntry {

    public final int weight;
    public final WeakReference bitmapRef;
    public final Map extras;
    public final int timestamp;

    public CacheEntry(int weight, WeakReference bitmapRef, Map extras, int timestamp) {
        this.weight = weight;
        this.bitmapRef = bitmapRef;
        this.extras = extras;
        this.timestamp = timestamp;
    }
}
