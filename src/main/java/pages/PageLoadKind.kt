package pages

/** Which end of a paged list a load is for; the ordinals index the stored states. */
enum class PageLoadKind {
    REFRESH,
    PREPEND,
    APPEND
}
