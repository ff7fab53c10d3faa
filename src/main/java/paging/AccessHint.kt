package paging

/** A hint sent when an item was accessed (as opposed to the initial hint). */
class AccessHint : ViewportHint()
