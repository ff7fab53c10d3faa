/*
 * Size-bounded LRU cache of BitmapEntry values that weighs each entry by its own size field and,
 * on removal, hands the old entry's bitmap, extras and size to the owner's client.
 */
package app.cache;

import app.adapter.SizedLruCache;

import app.core.ClientHelper;

import common.AppExecutors;

public final class CacheEntryPolicy extends SizedLruCache {

    public final AppExecutors owner;

    public CacheEntryPolicy(int maxSize, AppExecutors owner) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    public final int sizeOf(Object key, Object value) {
        // Only BitmapEntry values are supported; any other value type throws ClassCastException
        // here.
        return ((BitmapEntry) value).size;
    }

    @Override
    public final void onEntryRemoved(Object key, Object oldEntry, Object newEntry) {
        // Removed entries go to the client instead of being dropped, so the key must be a CacheKey
        // and the owner's client a ClientHelper.
        BitmapEntry entry = (BitmapEntry) oldEntry;
        ((ClientHelper) this.owner.client).putBitmap((CacheKey) key, entry.bitmap, entry.extras, entry.size);
    }
}
