package views

import android.view.View
import android.view.ViewGroup

/**
 * The direct children of a ViewGroup, in child order, as a sequence that can be walked more than
 * once. kind is kept for callers that tag where the sequence came from (1 = a view tree walk).
 */
class ViewGroupIterable(val kind: Int, val group: ViewGroup) : Sequence<View> {

    override fun iterator(): Iterator<View> = object : Iterator<View> {
        private var index = 0

        override fun hasNext(): Boolean = index < group.childCount

        override fun next(): View {
            return group.getChildAt(index++) ?: throw IndexOutOfBoundsException()
        }
    }
}
