/*
 * Holds every argument of a ListLayout.render call so the call can be repeated with a composer
 * passed as the first argument. The second argument is ignored.
 */
package app.lazy

import app.sortie.ui.LazyListBuilder
import app.functions.PairAction
import kotlin.jvm.internal.Lambda
import listlayout.ListLayout
import runtime.ChangedFlags
import runtime.GroupComposer
import scroll.ScrollMode
import spacing.ItemArrangement
import spacing.Measurer
import spacing.Padding
import ui.CrossAlignment
import ui.Decoration
import ui.LayoutConstraints

internal class LazyListMeasureLambda(
    val state: Decoration,
    val itemProvider: CalcTask,
    val contentPadding: Padding,
    val reverseLayout: Boolean,
    val orientation: ScrollMode,
    val vertical: Boolean,
    val spacing: Int,
    val verticalArrangement: CrossAlignment,
    val horizontalArrangement: ItemArrangement,
    val constraints: LayoutConstraints,
    val measurer: Measurer,
    val measureScope: LazyListBuilder,
    val changed: Int,
    val changed1: Int,
) : Lambda<Any?>(2), PairAction {
    override fun invoke(
        a: Any?,
        b: Any?,
    ): Any {
        val composer = a as GroupComposer
        // The first flag word gets its lowest bit set before ChangedFlags.update, while the second
        // goes through update unchanged. render receives both updated words after the composer.
        val updatedChanged = ChangedFlags.update(changed or 1)
        val updatedChanged1 = ChangedFlags.update(changed1)
        ListLayout.render(
            state,
            itemProvider,
            contentPadding,
            reverseLayout,
            orientation,
            vertical,
            spacing,
            verticalArrangement,
            horizontalArrangement,
            constraints,
            measurer,
            measureScope,
            composer,
            updatedChanged,
            updatedChanged1,
        )
        // render's own return value is discarded, so the caller always gets Unit.
        return Unit
    }
}
