package com.ixdenix.ags.model

/** One page of a paged list reply: the items of the page and the total count over all pages. */
open class Page<T>(val total: Int) {
    var list: List<T> = emptyList()
    /** Number of pages, when the server sends it. */
    var pages: Int = 0
}
