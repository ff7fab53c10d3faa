@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.runtime

/** The items of a lazy layout that are pinned (kept composed while off screen): Compose's own LazyLayoutPinnedItemList. */
typealias QState = androidx.compose.foundation.lazy.layout.LazyLayoutPinnedItemList
