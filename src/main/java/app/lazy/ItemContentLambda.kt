/*
 * Re-runs one list item's rendering when its restart scope fires, taking the composer from the
 * first argument and passing the saved index, key and flags to renderItem.
 */
package app.lazy

import app.functions.PairAction
import kotlin.jvm.internal.Lambda
import runtime.ChangedFlags
import runtime.GroupComposer

internal class ItemContentLambda(
    val provider: LazyListItemProvider,
    val index: Int,
    val key: Any?,
    val changed: Int,
) : Lambda<Any?>(2), PairAction {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as GroupComposer
        val updatedChanged = ChangedFlags.update(changed or 1)
        provider.renderItem(index, key, composer, updatedChanged)
        return Unit
    }
}
