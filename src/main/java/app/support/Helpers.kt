package app.support

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnableItem
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnedItemList
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import app.compose.ComposableBlock

/**
 * Foundation's LazyLayoutPinnableItem called the way compiled composable code calls it: the item
 * [key] at [index] can be pinned into [pinnedItemList] while [content] is in the composition.
 */
object Helpers {
    @OptIn(ExperimentalFoundationApi::class)
    fun renderWithState(key: Any?, index: Int, pinnedItemList: LazyLayoutPinnedItemList, content: ComposableBlock, composer: Composer, changed: Int) {
        val item: @Composable () -> Unit = {
            LazyLayoutPinnableItem(key, index, pinnedItemList) { content.invoke(currentComposer, 0) }
        }
        (item as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
