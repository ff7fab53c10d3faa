package item

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.LocalPinnableContainer
import androidx.compose.ui.layout.PinnableContainer

/**
 * Hosts one lazy item's content as a pinnable container (Compose's LazyLayoutPinnableItem): while
 * something pins the item it stays in [pinnedItems], so the list keeps it composed out of view.
 */
object ItemHost {
    @JvmStatic
    fun wrap(key: Any?, index: Int, pinnedItems: ArrayList<Any>, content: ComposableLambda, composer: Composer, changed: Int) {
        val host: @Composable () -> Unit = {
            val item = remember(key, pinnedItems) { PinnableItem(key, pinnedItems) }
            item.index = index
            item.parent = LocalPinnableContainer.current
            DisposableEffect(item) { onDispose { item.onDisposed() } }
            CompositionLocalProvider(LocalPinnableContainer provides item) { content.invoke(currentComposer, 0) }
        }
        (host as (Composer, Int) -> Unit).invoke(composer, changed)
    }

    /** The item as a container: the first pin adds it to the pinned list and pins the parent, the last release undoes both. */
    private class PinnableItem(val key: Any?, val pinnedItems: ArrayList<Any>) : PinnableContainer, PinnableContainer.PinnedHandle {
        var index = -1
        var parent: PinnableContainer? = null
        private var pinCount = 0
        private var parentHandle: PinnableContainer.PinnedHandle? = null

        override fun pin(): PinnableContainer.PinnedHandle {
            if (pinCount == 0) {
                pinnedItems.add(this)
                parentHandle = parent?.pin()
            }
            pinCount++
            return this
        }

        override fun release() {
            check(pinCount > 0) { "Release should only be called once" }
            pinCount--
            if (pinCount == 0) {
                pinnedItems.remove(this)
                parentHandle?.release()
                parentHandle = null
            }
        }

        fun onDisposed() {
            repeat(pinCount) { release() }
        }
    }
}
