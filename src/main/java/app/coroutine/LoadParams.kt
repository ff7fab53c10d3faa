package app.coroutine

/**
 * One page request of a paged source: the page [key] (null for the first load) and how many
 * items to load.
 */
class LoadParams<K>(val key: K, val loadSize: Int)
