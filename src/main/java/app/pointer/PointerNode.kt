package app.pointer

import app.core2.SortieIterator
import app.exec.AppExecutors
import app.input.SqlStatement
import app.layout.NodeCoordinates

/**
 * One modifier node on a hit path: the pointers that hit it ([pointerIds]) and the nodes hit under
 * it. [isIn] is true once it was matched again by a later hit.
 */
class PointerNode(@JvmField val modifierNode: SortieIterator) : NodeParent(1) {
    @JvmField val pointerIds = LinkedHashSet<Long>()
    @JvmField var isIn = false

    /** This event's changes of the pointers that hit this node. */
    private val relevant = LinkedHashMap<Long, Boolean>()

    override fun buildCache(changes: SqlStatement?, parentCoordinates: NodeCoordinates?, event: AppExecutors, isInBounds: Boolean): Boolean {
        relevant.clear()
        if (changes != null) {
            for ((id, pressed) in changes) {
                if (id in pointerIds) relevant[id] = pressed
            }
        }
        val childChanged = super.buildCache(changes, parentCoordinates, event, isInBounds)
        return relevant.isNotEmpty() || childChanged
    }

    /** The initial pass goes down from this node, the main pass comes back up to it. */
    fun dispatchMainEventPass(event: AppExecutors, isInBounds: Boolean): Boolean {
        if (relevant.isEmpty()) return false
        modifierNode.onPointerEvent(event, 0)
        for (i in 0 until children.size) {
            (children.content[i] as PointerNode).dispatchMainEventPass(event, isInBounds)
        }
        modifierNode.onPointerEvent(event, 1)
        return true
    }

    fun dispatchFinalEventPass(event: AppExecutors): Boolean {
        if (relevant.isEmpty()) return false
        modifierNode.onPointerEvent(event, 2)
        for (i in 0 until children.size) {
            (children.content[i] as PointerNode).dispatchFinalEventPass(event)
        }
        return true
    }

    /** Pointers that are up after this event no longer hit the node. */
    override fun cleanUpHits(event: AppExecutors) {
        super.cleanUpHits(event)
        for ((id, pressed) in event.statement) {
            if (!pressed) pointerIds.remove(id)
        }
        isIn = false
        relevant.clear()
    }
}
