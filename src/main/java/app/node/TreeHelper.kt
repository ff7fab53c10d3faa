package app.node

import app.core2.ModifierNode
import collection.ArrayVector

/** Stack helpers of the modifier-chain walks (FunctionAdapter case 14). */
object TreeHelper {
    /** Takes the last node off [stack]; null when there is no stack or it is empty. */
    @JvmStatic
    fun pop(stack: ArrayVector?): ModifierNode? =
        if (stack == null || stack.isEmpty()) null else stack.removeAt(stack.size - 1) as ModifierNode

    /** Queues the nodes that follow [node] in its chain, nearest last, so they are walked first. */
    @JvmStatic
    fun addChildren(stack: ArrayVector, node: ModifierNode) {
        val chain = ArrayList<ModifierNode>()
        var next = node.node.child
        while (next != null) {
            chain.add(next)
            next = next.child
        }
        for (i in chain.indices.reversed()) stack.add(chain[i])
    }
}
