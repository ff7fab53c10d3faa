package app.coroutine

import paging.AccessHint
import paging.ViewportHint

/**
 * Whether this hint should replace [previous] as the latest hint for the [loadType] end of a paged
 * list: any hint replaces none; an access hint replaces an initial one and is never replaced by
 * one; a hint from another page generation replaces the old one; otherwise it replaces it only
 * when it has fewer presented items beyond the anchor (so it asks to load sooner).
 */
fun ViewportHint.clear(previous: ViewportHint?, loadType: LoadType): Boolean = when {
    previous == null -> true
    previous !is AccessHint && this is AccessHint -> true
    this !is AccessHint && previous is AccessHint -> false
    originalPageOffsetFirst != previous.originalPageOffsetFirst -> true
    originalPageOffsetLast != previous.originalPageOffsetLast -> true
    previous.presentedItemsBeyondAnchor(loadType) <= presentedItemsBeyondAnchor(loadType) -> false
    else -> true
}
