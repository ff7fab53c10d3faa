/*
 * Builds the content for a subcomposed layout from three remembered values, hands them to
 * LayoutHost.compose, and attaches the prefetch state when one is given. The ValueCache and the
 * SwitchLambda-wrapped SlotRegistry are created once and reused on later compositions. The item
 * content is rebuilt only when the cache or block changes. Remembered values are read back by
 * their position in the groups, so the order of groups and rememberedValue calls must stay the
 * same on every composition.
 */
package app.runtime

import androidx.compose.runtime.Composer
import app.functions.PairAction
import app.functions.TripleAction
import app.lambdas.IndexedLambda
import app.layout.LayoutHost
import app.layout.SwitchLambda
import app.lazy.ProviderFactoryLambda
import app.prefetch.PrefetchState
import app.saveable.StateHolder
import app.value.MutableValue as ProviderState
import app.subcompose.SlotRegistry
import app.support.ToastUtils
import app.ui.ModifierChain
import kotlin.jvm.internal.Lambda

class ComposableWrapper(
    val content: PrefetchState?,
    val state: ModifierChain,
    val block: PairAction,
    val locals: ProviderState
) : Lambda<Any?>(3), TripleAction {
    override fun invoke(holderArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val holder = holderArg as StateHolder
        val composer = composerArg as Composer
        (changedArg as Number).toInt()
        composer.startReplaceableGroup(-492369756)
        var cacheSlot = composer.rememberedValue()
        val empty = Composer.Empty
        // Composer.Empty marks a slot that was never written, so the cache is built only on first
        // composition and the same instance is read back afterwards.
        if (cacheSlot === empty) {
            val factory = ProviderFactoryLambda(locals, 1)
            cacheSlot = ValueCache(holder, factory)
            composer.updateRememberedValue(cacheSlot)
        }
        composer.endReplaceableGroup()
        val cache = cacheSlot as ValueCache
        composer.startReplaceableGroup(-492369756)
        var stateSlot = composer.rememberedValue()
        if (stateSlot === empty) {
            val registry = SlotRegistry()
            registry.factory = cache
            // The registry starts with an empty insertion-ordered map and obtains values through
            // the shared cache.
            registry.slots = LinkedHashMap()
            stateSlot = SwitchLambda(registry)
            composer.updateRememberedValue(stateSlot)
        }
        composer.endReplaceableGroup()
        val subcomposeState = stateSlot as SwitchLambda
        composer.startReplaceableGroup(-1523807258)
        // The attach call runs only when content is non-null, so it is kept inside its own group.
        content?.let { ToastUtils.attach(it, cache, subcomposeState, composer, 576) }
        composer.endReplaceableGroup()

        composer.startReplaceableGroup(511388516)
        // Using or rather than || runs both changed calls every time, so each one reads and
        // records its slot; a short-circuit would skip the second call.
        val changed = composer.changed(cache) or composer.changed(block)
        var contentSlot = composer.rememberedValue()
        if (changed || contentSlot === empty) {
            contentSlot = IndexedLambda(cache, 6, block)
            composer.updateRememberedValue(contentSlot)
        }
        composer.endReplaceableGroup()
        val itemContent = contentSlot as PairAction
        LayoutHost.compose(subcomposeState, state, itemContent, composer, 8)
        return Unit
    }
}
