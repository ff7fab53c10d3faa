/*
 * Orders elements by one of four rules picked by mode, and lets comparators be chained. Mode 0
 * wraps any comparator and breaks ties by the layout tree's z order. Mode 1 wraps a ViewComparator
 * and breaks the remaining ties by id. Stacking mode 1 over mode 0 gives a three-level order.
 */
package app.layout2

import androidx.compose.ui.node.LayoutTreeNode
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import java.util.Comparator
import node.LayoutNode

/**
 * Comparator whose ordering depends on the selected mode.
 */
class ViewComparator(val view: Int, val node: Any?) : Comparator<Any?> {

    /**
     * Shortcut that wraps the given comparator in mode 0.
     */
    constructor(comparator: Comparator<Any?>) : this(0, comparator)

    /**
     * Modes 0 and 1 refine an inner comparator with a tie-breaker; mode 2 orders buttons by
     * checked state, then pressed state, then child index in the group; any other mode compares
     * selector results as strings.
     */
    override fun compare(node0: Any?, node1: Any?): Int {
        when (view) {

            0 -> {
                val compare = (node as Comparator<Any?>).compare(node0, node1)
                return if (compare == 0) {
                    LayoutTreeNode.ZComparator.compare((node0 as LayoutNode).layoutNode, (node1 as LayoutNode).layoutNode)
                } else {
                    compare
                }
            }

            1 -> {
                val compare = (node as ViewComparator).compare(node0, node1)
                return if (compare == 0) {
                    compareValues((node0 as LayoutNode).id, (node1 as LayoutNode).id)
                } else {
                    compare
                }
            }

            2 -> {
                val button = node0 as MaterialButton
                val button1 = node1 as MaterialButton
                // Boolean compareTo puts false before true, so unchecked buttons sort ahead of
                // checked ones, and then unpressed ones ahead of pressed ones.
                var i = button.isChecked.compareTo(button1.isChecked)
                if (i == 0) {
                    i = button.isPressed.compareTo(button1.isPressed)
                    if (i == 0) {
                        val group = node as MaterialButtonToggleGroup
                        // When both flags are equal, position in the group decides, so child 1
                        // comes before child 3.
                        return group.indexOfChild(button).compareTo(group.indexOfChild(button1))
                    }
                    return i
                } else {
                    return i
                }
            }

            else -> {
                // The comparison is on toString text, so 10 sorts before 9, and a null selector
                // result compares as the string null.
                val selector = node as (Any?) -> Any?
                return compareValues(
                    selector.invoke(node0).toString(),
                    selector.invoke(node1).toString()
                )
            }
        }
    }

}
