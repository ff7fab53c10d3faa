package app.coroutine

/** What one page request of a paged source gives: a page of items or an error. */
sealed class LoadResult<K : Any, V : Any>

/** The request failed with [throwable]. */
class LoadResultError<K : Any, V : Any>(val throwable: Throwable) : LoadResult<K, V>()

/**
 * A loaded page: its items, the keys of the pages before and after it (null at either end), and
 * the item counts before and after it (Int.MIN_VALUE when unknown).
 */
class LoadResultPage<K : Any, V : Any>(
    val data: List<V>,
    val prevKey: K?,
    val nextKey: K?,
    val itemsBefore: Int = Int.MIN_VALUE,
    val itemsAfter: Int = Int.MIN_VALUE,
) : LoadResult<K, V>()
