package nodes

import app.core2.ModifierNode
import collection.ArrayVector

/** The stack of pending nodes of a depth-first walk over modifier nodes. */
object NodeStacks {
    /** Takes the last node off stack; null when there is no stack or it is empty. */
    @JvmStatic
    fun pop(stack: ArrayVector?): ModifierNode? =
        if (stack == null || stack.isEmpty) null else stack.removeAt(stack.size - 1) as ModifierNode
}
