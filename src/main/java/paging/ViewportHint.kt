package paging

/** What the list presenter tells the pager about which items are shown. */
open class ViewportHint
