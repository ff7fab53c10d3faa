package app.fragment

import androidx.compose.foundation.gestures.Orientation
import gestures.AxisVelocityTracker
import gestures.DragEvent
import input.PointerInputChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import layout.LocalHolder
import layout.NodeLocal

/**
 * A draggable node (Compose's DragGestureNode): its pointer input ([FlingAction]) queues the drag
 * events in [dragEvents]; the loop launched once in [nodeScope] hands moves to [onDelta] and the
 * end velocity to [onStopped] (zero when cancelled). [canDrag] may refuse a pointer,
 * [dragDirection] is the axis the slop is measured on (null: any), [slopDetector] says whether a
 * drag starts at once, without waiting for the slop.
 */
class DragNode(
    @JvmField val canDrag: (PointerInputChange) -> Boolean,
    @JvmField val dragDirection: Orientation?,
    @JvmField val slopDetector: () -> Boolean,
    private val scope: CoroutineScope,
    @JvmField val onDelta: (Long) -> Unit,
    @JvmField val onStopped: (Long) -> Unit,
) : LocalHolder {
    @JvmField
    val dragEvents = Channel<DragEvent>(Channel.UNLIMITED)

    /** Set once the loop that takes [dragEvents] is launched. */
    @JvmField
    var dragLoopStarted = false

    @JvmField
    val velocityTracker = AxisVelocityTracker()

    /** The values provided to this node for node locals. */
    @JvmField
    val locals = HashMap<NodeLocal, Any?>()

    fun nodeScope(): CoroutineScope = scope

    override fun localValue(local: NodeLocal): Any? = locals[local]
}
