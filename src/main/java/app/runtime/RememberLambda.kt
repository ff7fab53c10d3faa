/*
 * Captures the arguments of a ViewModelInitializer.render call and replays them as a function of a
 * Composer and an integer. The integer is ignored. The stored changed value, with its lowest bit
 * set, passes through ComposeStateHelper.updateChangedFlags before the call.
 */
package app.runtime

import app.composer.ComposeStateHelper
import androidx.compose.runtime.Composer
import app.functions.PairAction
import app.items.ItemSource
import app.prefetch.PrefetchState
import app.ui.ModifierChain
import app.layout.ViewModelInitializer
import kotlin.jvm.internal.Lambda

class RememberLambda(val state: ItemSource, val owner: ModifierChain, val content: PrefetchState?, val block: PairAction, val changed: Int) : Lambda<Any?>(2), PairAction {
    override fun invoke(first: Any?, second: Any?): Any? {
        val composer = first as Composer
        (second as Number).toInt()
        val updatedFlags = ComposeStateHelper.updateChangedFlags(changed or 1)
        ViewModelInitializer.render(state, owner, content, block, composer, updatedFlags)
        return Unit
    }
}
