package app.ui

import android.view.View
import views.ViewGroupIterable

/**
 * Walks every view below a ViewGroup depth first: each child, then that child's own subtree,
 * before its next sibling.
 */
class ViewTreeIterator(children: ViewGroupIterable) : Iterator<View> {

    private val stack = ArrayList<Iterator<View>>()
    private var current: Iterator<View> = children.iterator()

    override fun hasNext(): Boolean {
        while (!current.hasNext()) {
            if (stack.isEmpty()) return false
            current = stack.removeAt(stack.size - 1)
        }
        return true
    }

    override fun next(): View {
        if (!hasNext()) throw NoSuchElementException()
        val view = current.next()
        val below = VersionRequirementBuilder(view)
        if (below != null) {
            stack.add(current)
            current = below.iterator()
        }
        return view
    }
}
