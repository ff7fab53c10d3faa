/*
 * Routes gesture callbacks to one of three targets by mode, casting the untyped task to the type
 * that mode needs: a DirectionTask for double taps (0), a WheelView for flings (1) or a
 * ButtonGroup for single taps (2). Each callback acts only in its own mode and otherwise defers to
 * the default listener. A task of the wrong type fails its cast when the gesture arrives.
 */
package app.gesture

import android.graphics.PointF
import android.view.GestureDetector
import android.view.MotionEvent
import app.wheel.WheelFlingTask
import com.contrarywind.view.WheelView
import com.ixdenix.api.widget.ButtonGroup
import java.util.concurrent.TimeUnit

class ViewGestureListener(
    private val mode: Int,
    private val task: Any
) : GestureDetector.SimpleOnGestureListener() {

    constructor(wheelView: WheelView) : this(1, wheelView)

    override fun onDoubleTapEvent(event: MotionEvent): Boolean {
        when (mode) {
            0 -> {
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    val directionTask = task as DirectionTask
                    directionTask.pressed = true
                    directionTask.startPoint = PointF(event.x, event.y)
                }
                // Returns true for every event of the double tap, not only the down, so all of
                // them count as handled.
                return true
            }
            else -> return super.onDoubleTapEvent(event)
        }
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        when (mode) {
            1 -> {
                val wheelView = task as WheelView
                wheelView.cancelFuture()
                // Only the vertical velocity drives the wheel, and velocityX is ignored.
                val fling = WheelFlingTask(wheelView, velocityY)
                // Runs the fling at once and then every 5 ms, keeping the handle in mFuture.
                wheelView.mFuture = wheelView.mExecutor.scheduleWithFixedDelay(fling, 0L, 5L, TimeUnit.MILLISECONDS)
                return true
            }
            else -> return super.onFling(e1, e2, velocityX, velocityY)
        }
    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        when (mode) {
            2 -> {
                val x = event.x
                event.y
                val buttonGroup = task as ButtonGroup
                val values = buttonGroup.values
                if (values != null) {
                    // Cells are equal-width slots from the left edge, so with cellWidth 100 a tap
                    // at x 250 picks index 2. Because toInt truncates toward zero, a tap at x -50
                    // also lands on 0.
                    val index = (x / buttonGroup.cellWidth).toInt()
                    if (index in 0 until values.size) {
                        val choice = buttonGroup.choice
                        val selectedChoice = values[index]
                        // Tapping the current choice again changes nothing: there is no listener
                        // call and no redraw.
                        if (choice != selectedChoice) {
                            buttonGroup.choice = selectedChoice
                            buttonGroup.selectListener?.onSelect(buttonGroup, selectedChoice)
                            buttonGroup.invalidate()
                        }
                    }
                }
                return super.onSingleTapUp(event)
            }
            else -> return super.onSingleTapUp(event)
        }
    }
}
