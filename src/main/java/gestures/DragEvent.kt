package gestures

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitHorizontalTouchSlopOrCancellation
import androidx.compose.foundation.gestures.awaitTouchSlopOrCancellation
import androidx.compose.foundation.gestures.awaitVerticalTouchSlopOrCancellation
import androidx.compose.foundation.gestures.drag
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import app.coroutines.CoroutineLauncher
import coroutines.Continuation
import geometry.PackedOffset
import geometry.VectorFactory
import kotlinx.coroutines.channels.SendChannel

/** A drag event queued for a draggable node (DragDelta is the move of one pointer change). */
open class DragEvent {
    companion object {
        /**
         * Waits on [scope] for a pointer to go down and, unless [slopDetector] says the drag starts
         * at once, to move past the touch slop (along [dragDirection], any way when null). Returns
         * the change that started the drag and the offset past the slop (a PackedOffset) as a Pair,
         * or null when [canDrag] refuses the pointer or the gesture is cancelled. The compiled
         * suspend form: the value or the suspension marker, [completion] resumed later.
         */
        @JvmStatic
        fun awaitDragStart(
            scope: AwaitPointerEventScope?,
            canDrag: (PointerInputChange) -> Boolean,
            dragDirection: Orientation?,
            velocityTracker: AxisVelocityTracker,
            slopDetector: () -> Boolean,
            completion: Continuation<*>,
        ): Any? = CoroutineLauncher.runCompiled(scope!!, {
            val down = awaitFirstDown(requireUnconsumed = false)
            if (!canDrag(down)) {
                null
            } else {
                velocityTracker.add(down)
                if (slopDetector()) {
                    down.consume()
                    Pair(down, PackedOffset(VectorFactory.of(0f, 0f)))
                } else {
                    var overSlop = Offset.Zero
                    val change = when (dragDirection) {
                        Orientation.Horizontal -> awaitHorizontalTouchSlopOrCancellation(down.id) { c, over ->
                            c.consume()
                            overSlop = Offset(over, 0f)
                        }
                        Orientation.Vertical -> awaitVerticalTouchSlopOrCancellation(down.id) { c, over ->
                            c.consume()
                            overSlop = Offset(0f, over)
                        }
                        null -> awaitTouchSlopOrCancellation(down.id) { c, over ->
                            c.consume()
                            overSlop = over
                        }
                    }
                    if (change == null) null else Pair(change, PackedOffset(VectorFactory.of(overSlop.x, overSlop.y)))
                }
            }
        }, completion)

        /**
         * Follows the drag that [change] started on [scope] until its pointer goes up: the offset
         * past the slop ([offset], packed) is sent to [events] first as a DragDelta, then each
         * change goes to [onDrag]. Returns true when the drag ended with the pointer up, false
         * when it was cancelled (compiled suspend form, as [awaitDragStart]).
         */
        @JvmStatic
        fun awaitDragEnd(
            scope: AwaitPointerEventScope?,
            change: PointerInputChange?,
            offset: Long,
            velocityTracker: AxisVelocityTracker,
            events: SendChannel<DragEvent>,
            onDrag: (PointerInputChange) -> Unit,
            completion: Continuation<*>,
        ): Any? = CoroutineLauncher.runCompiled(scope!!, {
            velocityTracker.add(change!!)
            events.trySend(DragDelta(offset))
            drag(change.id, onDrag)
        }, completion)
    }
}
