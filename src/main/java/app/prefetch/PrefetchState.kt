package app.prefetch

/**
 * Lets a lazy layout's items be composed before their measure pass (Compose's
 * LazyLayoutPrefetchState): while the layout is in the composition, [prefetcher] composes the item
 * at the index it is given.
 */
class PrefetchState {
    @JvmField
    var prefetcher: ((Int) -> Unit)? = null
}
