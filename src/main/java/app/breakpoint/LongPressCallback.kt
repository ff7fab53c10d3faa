package app.breakpoint

/**
 * What a LongPressTextView reports a held press to: the list row holder that set it, which
 * WeakHandler (kind 4) tells of the press once the view's delay has passed.
 */
interface LongPressCallback
