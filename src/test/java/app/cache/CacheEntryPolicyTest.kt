package app.cache

import android.graphics.Bitmap
import app.core.ClientHelper
import common.AppExecutors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** L4: the image memory cache: keyed by source and extras, the least recently used bitmap evicted into the weak cache. */
@RunWith(RobolectricTestRunner::class)
class CacheEntryPolicyTest {
    private val weak = ClientHelper(4)
    private val policy = CacheEntryPolicy(100, AppExecutors(0, false).apply { client = weak })

    private fun bitmap() = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)

    @Suppress("UNCHECKED_CAST")
    private fun weakEntries(key: CacheKey) = (weak.data as Map<CacheKey, List<CacheEntry>>)[key]

    @Test
    fun entriesAreKeyedBySourceAndExtrasAndTheOldestGoesToTheWeakCache() {
        val small = CacheKey(mapOf("size" to "64x64"), "https://x/a.png")
        val large = CacheKey(mapOf("size" to "512x512"), "https://x/a.png")
        val first = bitmap()
        policy.put(small, BitmapEntry(first, null, 40))
        policy.put(large, BitmapEntry(bitmap(), null, 40))
        assertSame(first, (policy.get(CacheKey(mapOf("size" to "64x64"), "https://x/a.png")) as BitmapEntry).bitmap)
        assertNull(weakEntries(small))

        // 120 > 100: the least recently used (large; small was just read) is evicted, and kept weakly
        val other = CacheKey(emptyMap(), "https://x/b.png")
        policy.put(other, BitmapEntry(bitmap(), null, 40))
        assertNull(policy.get(large))
        assertEquals(80, policy.size())
        assertEquals(1, weakEntries(large)!!.size)
        assertEquals(40, weakEntries(large)!![0].timestamp)
        assertNull(weakEntries(small))
    }
}
