package app.coroutine

/** Which end of a paged list a load fills: a full reload, or the page before/after the loaded ones. */
enum class LoadType {
    REFRESH,
    PREPEND,
    APPEND
}
