package app.runtime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import app.functions.PairAction
import app.items.ItemSource
import app.layout.ViewModelInitializer
import app.prefetch.PrefetchState
import app.ui.ModifierChain
import app.value.MutableValue

/**
 * The lazy layout (Compose's LazyLayout) run the way compiled composable code runs it: the item
 * source is kept in a remembered state that always holds the newest one, the content runs under a
 * saveable state holder, and the group restarts with the same arguments.
 */
fun ViewModelInitializer.Companion.render(
    itemSource: ItemSource, modifier: ModifierChain, prefetchState: PrefetchState?, measurePolicy: PairAction,
    composer: Composer, changed: Int
) {
    val comp = composer.startRestartGroup(2002163445)
    comp.startReplaceableGroup(-492369756)
    var slot = comp.rememberedValue()
    if (slot === Composer.Empty) {
        slot = mutableStateOf<Any?>(itemSource)
        comp.updateRememberedValue(slot)
    }
    comp.endReplaceableGroup()
    val currentSource = slot as MutableValue
    currentSource.value = itemSource
    val content: @Composable () -> Unit = {
        val holder = rememberSaveableStateHolder()
        ComposableWrapper(prefetchState, modifier, measurePolicy, currentSource).invoke(holder, currentComposer, 0)
    }
    (content as (Composer, Int) -> Unit).invoke(comp, 0)
    comp.endRestartGroup()?.updateScope { c, _ -> RememberLambda(itemSource, modifier, prefetchState, measurePolicy, changed).invoke(c, 0) }
}
