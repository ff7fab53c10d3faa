package app.sortie.ui

/**
 * A paged source's state as SortieListPager keeps it: the kind it was made with and whether the
 * source has been invalidated (its pages must then be loaded again from a new source).
 */
class SourceState(val kind: Int, @Volatile var invalid: Boolean)
