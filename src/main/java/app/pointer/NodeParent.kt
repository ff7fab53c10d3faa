package app.pointer

import app.exec.AppExecutors
import app.input.SqlStatement
import app.layout.NodeCoordinates

/**
 * The root of the hit paths (kind 0) and the base of their nodes: its children are the nodes hit
 * first under it. An event is dispatched in three steps: [buildCache] keeps each node's share of
 * the changes, then the passes run, then [cleanUpHits] drops pointers that went up and nodes that
 * no pointer hits any more.
 */
open class NodeParent(@JvmField val kind: Int) {
    @JvmField val children = Children()

    /** The child nodes, in the order they were hit. */
    class Children {
        @JvmField var content: Array<Any?> = arrayOfNulls(16)
        @JvmField var size = 0

        fun add(node: PointerNode) {
            if (size == content.size) content = content.copyOf(size * 2)
            content[size++] = node
        }

        fun removeAt(index: Int) {
            System.arraycopy(content, index + 1, content, index, size - index - 1)
            content[--size] = null
        }
    }

    /** True when any child has changes of this event to dispatch. */
    open fun buildCache(changes: SqlStatement?, parentCoordinates: NodeCoordinates?, event: AppExecutors, isInBounds: Boolean): Boolean {
        var changed = false
        for (i in 0 until children.size) {
            if ((children.content[i] as PointerNode).buildCache(changes, parentCoordinates, event, isInBounds)) changed = true
        }
        return changed
    }

    open fun cleanUpHits(event: AppExecutors) {
        var i = children.size - 1
        while (i >= 0) {
            val child = children.content[i] as PointerNode
            child.cleanUpHits(event)
            if (child.pointerIds.isEmpty()) children.removeAt(i)
            i--
        }
    }
}
