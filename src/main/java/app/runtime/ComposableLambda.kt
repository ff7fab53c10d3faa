/*
 * Replays one of two captured render calls as a function of a Composer and an integer. Kind 0
 * renders a lazy-list item and kind 1 renders with a QState. Both kinds share the same four
 * fields, so what each field holds depends on kind.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.runtime

import app.compose.ComposableBlock
import app.composer.ComposeStateHelper
import androidx.compose.runtime.Composer
import app.functions.PairAction
import app.items.ItemContent
import app.lazy.LazyListItemProvider
import app.saveable.StateHolder
import app.support.Helpers
import kotlin.jvm.internal.Lambda

class ComposableLambda : Lambda<Any?>, PairAction {
    val kind: Int
    val value: Any?
    val changed: Int
    val block: Any?
    val lambda: Any?
    val flags: Int
    /**
     * Kind 1: value, changed, block and lambda go to Helpers.renderWithState in this order.
     */
    constructor(value: Any?, changed: Int, block: QState, lambda: ComposableBlock, flags: Int) : super(2) {
        this.kind = 1
        this.value = value
        this.changed = changed
        this.block = block
        this.lambda = lambda
        this.flags = flags
    }
    /**
     * Kind 0: block holds the provider, lambda the holder and changed the item index.
     */
    internal constructor(itemProvider: LazyListItemProvider, holder: StateHolder, index: Int, key: Any?, flags: Int) : super(2) {
        this.kind = 0
        this.block = itemProvider
        this.lambda = holder
        this.changed = index
        this.value = key
        this.flags = flags
    }
    override fun invoke(first: Any?, second: Any?): Any? {
        val composer = first as Composer
        (second as Number).toInt()
        // The incoming integer is ignored; only the stored flags, with the lowest bit set, feed
        // the update.
        val updatedFlags = ComposeStateHelper.updateChangedFlags(flags or 1)
        if (kind == 0) ItemContent.renderItem(block as LazyListItemProvider, lambda as StateHolder, changed, value, composer, updatedFlags)
        else Helpers.renderWithState(value, changed, block as QState, lambda as ComposableBlock, composer, updatedFlags)
        return Unit
    }
}
