package app.support

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.layout.SubcomposeLayoutState
import app.lazy.LazyListItemProvider
import app.prefetch.PrefetchState
import app.runtime.ValueCache

/**
 * The prefetcher of a lazy layout (Compose's LazyLayoutPrefetcher), run the way compiled composable
 * code runs it: remembered for the prefetch state, the content cache and the subcompose state.
 */
internal object ToastUtils {
    fun attach(prefetchState: PrefetchState, cache: ValueCache, subcomposeState: SubcomposeLayoutState, composer: Composer, changed: Int) {
        composer.startReplaceableGroup(1141871251)
        val invalid = composer.changed(prefetchState) or composer.changed(cache) or composer.changed(subcomposeState)
        val slot = composer.rememberedValue()
        if (invalid || slot === Composer.Empty) {
            composer.updateRememberedValue(Prefetcher(prefetchState, cache, subcomposeState))
        }
        composer.endReplaceableGroup()
    }

    /**
     * While remembered, the prefetch state's prefetcher: it composes the item at an index into its
     * slot ahead of the measure pass; the slots it composed are let go when it is forgotten.
     */
    private class Prefetcher(
        val prefetchState: PrefetchState,
        val cache: ValueCache,
        val subcomposeState: SubcomposeLayoutState
    ) : RememberObserver, (Int) -> Unit {
        private val handles = HashMap<Any?, SubcomposeLayoutState.PrecomposedSlotHandle>()

        override fun invoke(index: Int) {
            val provider = cache.source.invoke() as LazyListItemProvider
            if (index < 0 || index >= provider.getItemCount()) return
            val key = provider.getKey(index)
            val block = cache.memoize(key, index, provider.getContent(index))
            val content: @Composable () -> Unit = { block.invoke(currentComposer, 0) }
            handles[key] = subcomposeState.precompose(key, content)
        }

        override fun onRemembered() {
            prefetchState.prefetcher = this
        }

        override fun onForgotten() {
            prefetchState.prefetcher = null
            handles.values.forEach { it.dispose() }
            handles.clear()
        }

        override fun onAbandoned() = onForgotten()
    }
}
