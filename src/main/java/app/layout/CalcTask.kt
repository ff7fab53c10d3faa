package app.layout

import androidx.compose.ui.unit.Constraints
import layout.Child

/**
 * The content of an element as a Kotlin layout modifier (app.node.LayoutModifier) measures it
 * (Compose's Measurable): [measure] measures it within [constraints] and gives the measured child,
 * which the modifier's placement block then places. The Java layout modifiers measure through
 * layout.ChildLookup, which takes the constraints packed in a long.
 */
interface CalcTask {
    fun measure(constraints: Constraints): Child
}
