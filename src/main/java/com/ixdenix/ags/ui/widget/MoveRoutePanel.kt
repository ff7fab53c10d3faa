/*
 * Moves a point through a rotated local frame with four hold-to-repeat direction buttons and shows
 * how far it is from an origin. setOrigin stores the origin in state.speed and state.distance,
 * keeps the rotation as a sine and cosine, and rebuilds the Projection; setupViews attaches the
 * listeners. A press launches moveLoop on the main-thread scope, and each nudge shifts an offset
 * and runs updatePosition, which rotates, unprojects, informs state.routeType and refreshes the
 * readout.
 */
package com.ixdenix.ags.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixdenix.ags.R
import app.map2.ViewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import layouts.LinklayoutBinding
import app.geo.Projection
import app.drone2.MoveRouteData
import views.ViewLookup

class MoveRoutePanel : FrameLayout, View.OnClickListener, View.OnTouchListener {
    private lateinit var binding: LinklayoutBinding
    /**
     * Main dispatcher so moveLoop can touch views; SupervisorJob keeps one failed job from
     * cancelling the scope, whose jobs are cancelled on detach.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    var moveJob: Job? = null
    var pressedView: View? = null
    /**
     * Becomes true in moveLoop once the 300 ms hold delay has passed, and onTouch reads it on
     * ACTION_UP.
     */
    var delayed = false
    /**
     * Both start at 0, so until setOrigin runs, every offset rotates to dx = dy = 0.
     */
    var sinAngle = 0.0
    var cosAngle = 0.0
    /**
     * The movement so far in the unrotated button frame, reset to 0 by setupViews, setOrigin and
     * the partSpinner01 click.
     */
    var offsetX = 0.0
    var offsetY = 0.0

    val state = MoveRouteData().apply {
        label = ""
    }

    val stepSize = 0.5
    /**
     * route is the origin projected once and stays fixed as the point that updatePosition measures
     * from, until the origin is reset.
     */
    var routeCalculator = Projection(state.speed, state.distance)
    var route = routeCalculator.project(state.speed, state.distance)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater: LayoutInflater = LayoutInflater.from(context)

        val root = inflater.inflate(R.layout.linklayout, this, false)
        addView(root)
        binding = LinklayoutBinding(
            root as LinearLayout,
            ViewLookup.findChild<TextView>(root, R.id.partSpinner01)
                ?: throw NullPointerException("Missing required view with ID: "
                        + root.getResources().getResourceName(R.id.partSpinner01)),
            ViewLookup.findChild<ImageView>(root, R.id.button03)
                ?: throw NullPointerException("Missing required view with ID: "
                        + root.getResources().getResourceName(R.id.button03)),
            ViewLookup.findChild<View>(root, R.id.partSlider01)
                ?: throw NullPointerException("Missing required view with ID: "
                        + root.getResources().getResourceName(R.id.partSlider01)),
            ViewLookup.findChild<TextView>(root, R.id.partTextView04)
                ?: throw NullPointerException("Missing required view with ID: "
                        + root.getResources().getResourceName(R.id.partTextView04)),
            ViewLookup.findChild<ImageView>(root, R.id.button05)
                ?: throw NullPointerException("Missing required view with ID: "
                        + root.getResources().getResourceName(R.id.button05)),
            ViewLookup.findChild<TextView>(root, R.id.partEdit02)
                ?: throw NullPointerException("Missing required view with ID: "
                        + root.getResources().getResourceName(R.id.partEdit02)),
            ViewLookup.findChild<ImageView>(root, R.id.button06)
                ?: throw NullPointerException("Missing required view with ID: "
                        + root.getResources().getResourceName(R.id.button06)),
            ViewLookup.findChild<TextView>(root, R.id.partImageView04)
                ?: throw NullPointerException("Missing required view with ID: "
                        + root.getResources().getResourceName(R.id.partImageView04)),
            ViewLookup.findChild<ImageView>(root, R.id.partProgress02)
                ?: throw NullPointerException("Missing required view with ID: "
                        + root.getResources().getResourceName(R.id.partProgress02))
        )
    }

    fun setupViews() {
        offsetX = 0.0
        offsetY = 0.0

        binding.partTextView04.setText(state.label)
        binding.partImageView04.setText("0")

        binding.button03.setOnTouchListener(this)
        binding.button06.setOnTouchListener(this)
        binding.button05.setOnTouchListener(this)
        binding.partProgress02.setOnTouchListener(this)
        binding.partEdit02.setOnClickListener(this)
        binding.partSpinner01.setOnClickListener(this)
    }

    fun updatePosition() {
        // With rotation 90, the angle is -π/2, so sin = -1 and cos = 0, and offsetX = 0.5, offsetY
        // = 0 gives dx = 0, dy = -0.5.
        val dx = offsetX * cosAngle - offsetY * sinAngle
        val dy = offsetX * sinAngle + offsetY * cosAngle


        val newPos =   routeCalculator.unproject(dx, dy)
        val newLat = newPos.lat
        val newLng = newPos.lng

        // routeType receives the position relative to the origin; adding the origin back gives the
        // absolute position for project.
        val newLat2 = newLat - state.speed
        val newLng2 = newLng - state.distance

        val newCurve = routeCalculator.project(newLat2 + state.speed, newLng2 + state.distance)
        state.routeType?.onPositionChanged(newLat2, newLng2)

        val distance = route.distanceTo(newCurve)
        binding.partImageView04.setText(ViewUtils.formatDouble(distance, 1))
    }

    fun setOrigin(centerX: Double, centerY: Double, rotation: Float) {
        state.speed = centerX
        state.distance = centerY
        // The rotation is negated first; with rotation 0, sin = 0 and cos = 1, so the offsets pass
        // through unchanged.
        val angle = Math.toRadians(-rotation.toDouble())
        sinAngle = Math.sin(angle)
        cosAngle = Math.cos(angle)
        offsetY = 0.0
        offsetX = offsetY
        binding.partImageView04.setText("0")

        routeCalculator =  Projection(state.speed, state.distance)
        route = routeCalculator.project(state.speed, state.distance)
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.partSpinner01 -> {
                // endPoint runs before the reset below, so if it changes state.speed or
                // state.distance, later nudges measure from that new origin.
                state.endPoint?.invoke()

                val distance = route.distanceTo(route)
                binding.partImageView04.setText(ViewUtils.formatDouble(distance, 1))

                offsetY = 0.0
                offsetX = offsetY
                routeCalculator = Projection(state.speed, state.distance)
                route = routeCalculator.project(state.speed, state.distance)
            }

            R.id.partEdit02 -> {
                state.startPoint?.invoke()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a running moveLoop but leaves the scope active, so presses after the panel is
        // attached again can still launch jobs.
        scope.coroutineContext.cancelChildren()
    }

    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        when(motionEvent?.action) {

            MotionEvent.ACTION_DOWN -> {
                this.delayed = false
                this.pressedView = view
                moveJob = scope.launch {
                    moveLoop()
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                moveJob?.cancel()
                moveJob = null

                // A press shorter than 300 ms gives exactly one nudge here; longer holds are
                // handled by moveLoop, so the release adds none, and a cancelled touch none.
                if (motionEvent?.action == MotionEvent.ACTION_UP && pressedView == view && !this.delayed) {
                    this.nudge(view)
                }

                this.pressedView = null
            }
        }
        // Returning true consumes ACTION_DOWN, which the view needs in order to receive the
        // matching ACTION_UP or ACTION_CANCEL.
        return true
    }

    suspend fun moveLoop() {
        delayed = false
        // A release within 300 ms cancels the job at this suspension point, before delayed becomes
        // true.
        kotlinx.coroutines.delay(300)
        delayed = true

        // A 450 ms hold nudges at 300 and 400 ms; the release then cancels the job during the next
        // delay.
        while (true) {
            val view = pressedView ?: break
            nudge(view)
            kotlinx.coroutines.delay(100)
        }
    }

    /**
     * button05 and button06 raise and lower offsetY, and button03 and partProgress02 raise and
     * lower offsetX, each by 0.5. Any other view or null does nothing.
     */
    fun nudge(view: View?) {
        when(view?.id) {

            R.id.button05 -> {
                offsetY += stepSize
                updatePosition()
            }

            R.id.button03 -> {
                offsetX += stepSize
                updatePosition()
            }

            R.id.button06 -> {
                offsetY -= stepSize
                updatePosition()
            }

            R.id.partProgress02 -> {
                offsetX -= stepSize
                updatePosition()
            }
        }
    }

}
