package app.items

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import app.lazy.LazyListItemProvider
import app.saveable.StateHolder

/**
 * One lazy item run the way compiled composable code runs it (Compose's SkippableItem): the item's
 * content under its key's saveable state, so that state outlives the item leaving the composition.
 */
internal object ItemContent {
    fun renderItem(itemProvider: LazyListItemProvider, holder: StateHolder, index: Int, key: Any?, composer: Composer, changed: Int) {
        val item: @Composable () -> Unit = {
            holder.SaveableStateProvider(key!!) { itemProvider.renderItem(index, key, currentComposer, 0) }
        }
        (item as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
