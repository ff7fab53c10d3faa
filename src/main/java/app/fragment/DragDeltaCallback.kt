package app.fragment

import androidx.compose.ui.input.pointer.positionChange
import geometry.VectorFactory
import gestures.DragDelta
import input.PointerInputChange

/**
 * Kind 1: one change of a drag on [node]: its position feeds the velocity tracker and, unless
 * already consumed, its move is consumed and queued as a DragDelta.
 */
class DragDeltaCallback(@JvmField val node: DragNode, @JvmField val kind: Int) : (PointerInputChange) -> Unit {
    override fun invoke(change: PointerInputChange) {
        node.velocityTracker.add(change)
        if (!change.isConsumed) {
            val delta = change.positionChange()
            change.consume()
            node.dragEvents.trySend(DragDelta(VectorFactory.of(delta.x, delta.y)))
        }
    }
}
