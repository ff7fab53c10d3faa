/*
 * A panel that moves a point away from an origin with four arrow icons and reports the point's
 * position through callbacks held in state. Each arrow step adds or subtracts 0.5 from a latitude
 * or longitude offset. updateCoordinate then turns the offsets into a LatLng with Projection,
 * reports it through state.homeLatLng and shows its distance from the projected origin. Holding an
 * arrow repeats the step from a coroutine in scope, which stops on release or when the view is
 * detached. Callers set values with setState or restoreState and then call updateViews, which
 * applies them to the views and attaches the click and touch listeners.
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
import app.ui.binding.Input2Binding
import blockedit.StatusResponse
import app.breakpoint.PumpUtils
import com.ixdenix.ags.R
import com.ixdenix.ags.view.widget.Input2View
import app.coroutines.CoroutineLauncher
import kotlinx.coroutines.Job as LaunchedJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import app.geo.shape.CurvePoint
import app.drone2.FlightState
import app.log2.EditorActionHandler
import app.map2.ViewUtils
import views.ViewLookup
import app.geo.Projection
import app.bridge2.ScopeProvider
import app.settings.ClickAction

class LatLngPanel : FrameLayout ,View.OnClickListener ,View.OnTouchListener, app.log2.EditorActionTarget {
    private var repeatJob: LaunchedJob? = null
    private var pressedView: View? = null
    private var longPressArmed = false
    /**
     * These defaults hold until setState or restoreState is called: BLOCK telemetry and an armed
     * state, so updateViews shows the level buttons.
     */
    val state = FlightState().also {
        it.telemetry = StatusResponse.BLOCK
        it.modeName = ""
        it.armed = true
    }
    /**
     * Built from state's distance and heading at construction and rebuilt whenever those values
     * are set, so offsets are taken relative to the latest origin.
     */
    private var coordinateConverter = Projection(state.distance,state.heading)
    private var level = state.statusCode
    /**
     * The origin as a projected point; the displayed distance is measured from it.
     */
    private var formatter: CurvePoint =  coordinateConverter.project(state.distance,state.heading)
    /**
     * Offsets from the origin in the units Projection.toLatLng takes. Each arrow press changes one
     * by step, and setState, updateViews and the label_const click reset both to 0.
     */
    private var latitude = initialValue.toDouble()
    private var longitude = initialValue.toDouble()
    private val step = 0.5
    /**
     * onDetachedFromWindow cancels this scope's children but not the scope itself, so presses
     * after re-attaching can still launch repeat jobs.
     */
    private val scope = CoroutineLauncher.createScope(
        ScopeProvider.holder.plus(CoroutineLauncher.createEvent()))
    private val binding: Input2Binding

    companion object {
        const val initialValue = 0

        // After 300 ms of holding, repeats the step every 100 ms until the button is released
        @JvmStatic
        suspend fun repeatWhilePressed(panel: LatLngPanel) {
            // The flag stays false for the first 300 ms, so a release within that time counts as a
            // single tap in onTouch. After that, the release adds no extra step. Holding for 550
            // ms gives steps at 300, 400 and 500 ms.
            panel.longPressArmed = false
            CoroutineLauncher.delay(300L)
            panel.longPressArmed = true
            while (true) {
                // The loop ends once onTouch has cleared pressedView on release.
                val view = panel.pressedView ?: break
                panel.adjustByButton(view)
                CoroutineLauncher.delay(100L)
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Every required child is looked up by id, and missingId throws if the layout lacks one,
        // so construction fails rather than leaving the binding incomplete.
        val root = LayoutInflater.from(context).inflate(2131558479, this, false)
        addView(root)

        val rowBreak = ViewLookup.findChild(root, R.id.row_break) as LinearLayout? ?: missingId(root, R.id.row_break)
        val layout = root as LinearLayout
        binding = Input2Binding(
            layout,
            rowBreak,
            layout,
            ViewLookup.findChild(root, R.id.label_const) as TextView? ?: missingId(root, R.id.label_const),
            ViewLookup.findChild(root, R.id.label_import) as TextView? ?: missingId(root, R.id.label_import),
            ViewLookup.findChild(root, R.id.icon_return) as ImageView? ?: missingId(root, R.id.icon_return),
            ViewLookup.findChild(root, R.id.label_static) as TextView? ?: missingId(root, R.id.label_static),
            ViewLookup.findChild(root, R.id.label_super) as TextView? ?: missingId(root, R.id.label_super),
            ViewLookup.findChild(root, R.id.icon_final) as ImageView? ?: missingId(root, R.id.icon_final),
            ViewLookup.findChild(root, R.id.label_native) as TextView? ?: missingId(root, R.id.label_native),
            ViewLookup.findChild(root, R.id.label_class) as TextView? ?: missingId(root, R.id.label_class),
            ViewLookup.findChild(root, R.id.input_public) as Input2View? ?: missingId(root, R.id.input_public),
            ViewLookup.findChild(root, R.id.icon_switch) as ImageView? ?: missingId(root, R.id.icon_switch),
            ViewLookup.findChild(root, R.id.label_throw) as TextView? ?: missingId(root, R.id.label_throw),
            ViewLookup.findChild(root, R.id.icon_while) as ImageView? ?: missingId(root, R.id.icon_while),
        )

        binding.rowCatch.setOnClickListener(ClickAction(3))
    }

    /**
     * Replaces the origin and the level, clears both offsets and shows a distance of 0 and a level
     * of level + 1 (level 2 shows 3). Visibility and listeners wait for updateViews.
     */
    fun setState(level: Int, distance: Double, heading: Double, speed: Double) {
        state.distance = distance
        state.heading = heading
        state.speedValue = speed
        state.statusCode = level
        latitude = initialValue.toDouble()
        longitude= initialValue.toDouble()
        binding.labelThrow.text = initialValue.toString()
        this.level = level
        binding.labelSuper.text = (this.level +1).toString()
        coordinateConverter = Projection(state.distance,state.heading)
        formatter = coordinateConverter.project(state.distance,state.heading)
    }

    fun updateViews() {
        latitude = initialValue.toDouble()
        longitude = initialValue.toDouble()

        // The level is read back from state.statusCode, overwriting any change the level buttons
        // made locally.
        this.level = state.statusCode
        // Level -1 or a disarmed state hides the level-up and import buttons; otherwise they are
        // shown.
        if (level == -1 || !state.armed) {
            binding.labelNative.visibility = View.GONE
            binding.labelImport.visibility = View.GONE
        } else {
            binding.labelNative.visibility = View.VISIBLE
            binding.labelImport.visibility = View.VISIBLE
        }
        binding.labelStatic.text = state.modeName
        binding.labelThrow.text= initialValue.toString()
        latitude = initialValue.toDouble()
        longitude = initialValue.toDouble()
        binding.labelSuper.text= (level+1).toString()
        // Only CALIB shows the numeric input instead of the step row; every other telemetry value,
        // including unknown ones, uses the BLOCK styling.
        when(state.telemetry){
            StatusResponse.BLOCK,StatusResponse.BARRIER ->{
                binding.labelSuper.setBackgroundResource(2131230941)
                binding.rowBreak.visibility = View.VISIBLE
                binding.inputPublic.visibility = View.GONE
            }
            StatusResponse.POLE ->{
                binding.labelSuper.setBackgroundResource(2131230943)
                binding.rowBreak.visibility = View.VISIBLE
                binding.inputPublic.visibility = View.GONE
            }
            StatusResponse.CALIB ->{
                binding.labelSuper.setBackgroundResource(2131230942)
                binding.rowBreak.visibility = View.GONE
                binding.inputPublic.visibility = View.VISIBLE
            }
            else ->{
                binding.labelSuper.setBackgroundResource(2131230941)
                binding.rowBreak.visibility = View.VISIBLE
                binding.inputPublic.visibility = View.GONE
            }
        }

        // Listeners are attached here rather than in the constructor, so the arrows and buttons do
        // nothing until updateViews has run at least once.
        binding.iconWhile.setOnTouchListener(this)
        binding.iconSwitch.setOnTouchListener(this)
        binding.iconFinal.setOnTouchListener(this)
        binding.iconReturn.setOnTouchListener(this)
        binding.labelConst.setOnClickListener(this)
        binding.labelClass.setOnClickListener(this)
        binding.labelNative.setOnClickListener(this)
        binding.labelImport.setOnClickListener(this)
        binding.inputPublic.setData(state.altitude.toFloat())
        // A typed altitude is shown and reported with the current position.
        binding.inputPublic.setListener { _, _, value, _ ->
            state.altitude = value.toDouble()
            // The typed value also becomes speedValue, the third argument that homeLatLng
            // receives.
            state.speedValue = value.toDouble()
            updateCoordinate()
        }
    }

    /**
     * After two presses of icon_final, longitude is 1.0. That offset is turned into a LatLng,
     * reported with speedValue (0.0 when null) and shown as its distance from the origin, rounded
     * to one decimal place.
     */
    fun updateCoordinate() {
        val latLng = coordinateConverter.toLatLng(latitude, longitude)
        val point = coordinateConverter.unproject(latLng)
        state.homeLatLng?.invoke(latLng.lat,latLng.lng,state.speedValue?:0.0)

        binding.labelThrow.text = ViewUtils.formatDouble(
            formatter.distanceTo(point),1
        )
    }

    /**
     * Unlike setState, this keeps the current offsets and leaves every label as it is; only the
     * stored values and the origin projection change.
     */
    fun restoreState(level: Int, distance: Double, heading: Double, speed: Double) {
        state.distance = distance
        state.heading = heading
        state.speedValue = speed
        state.statusCode = level
        coordinateConverter = Projection(state.distance, state.heading)
        formatter = coordinateConverter.project(state.distance, state.heading)
    }

    override fun onClick(v: View?) {
        val id: Int? = v?.id
        if (id == R.id.label_import){
            PumpUtils.showConfirmDialog(
                context,
                context.getString(2132018653),
                EditorActionHandler(21,this),
                {}
            )
        } else if (id == R.id.label_const){
            // Reports the origin itself, as distance and heading. It then clears the offsets and
            // rebuilds the projection, so further steps start from the origin.
            state.homeLatLng?.invoke(
                state.distance,
                state.heading,
                state.speedValue?:0.0
            )
            binding.labelThrow.text = ViewUtils.formatDouble(
                formatter.distanceTo(formatter),
                1
            )
            latitude = initialValue.toDouble()
            longitude = initialValue.toDouble()
            coordinateConverter = Projection(
                state.distance,
                state.heading
            )
            formatter = coordinateConverter.project(
                state.distance,
                state.heading
            )
        } else if (id == R.id.label_class){
            // The level changes only here and is passed to state.battery together with this panel.
            // The level label does not change until setState or updateViews runs.
            val previous = --level
            state.battery?.invoke(this, previous)
        } else if (id == R.id.label_native) {
            val next = ++level
            state.battery?.invoke(this, next)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops any running repeat job so it no longer steps the position after detach.
        scope.coroutineContext.cancelChildren()
    }

    /**
     * Returns true for every event, so the touched icons never get their own click handling; a tap
     * is applied through adjustByButton on release.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val action : Int? = event?.action
        if (action == MotionEvent.ACTION_DOWN){
            longPressArmed = false
            pressedView = v
            repeatJob = scope.launch{
                repeatWhilePressed(this@LatLngPanel)
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            repeatJob?.cancel()
            repeatJob = null
            // 合并条件：按钮相同且长按未触发 → 执行点击
            if (action == MotionEvent.ACTION_UP && pressedView == v && !longPressArmed) {

                adjustByButton(v)
            }
            pressedView = null
        }
        return true
    }

    /**
     * Ids other than the four arrow icons are ignored, so no position is reported for them.
     */
    fun adjustByButton(view: View?) {
        val id: Int? = view?.id
        if (id == R.id.icon_final){
            longitude += step
            updateCoordinate()
        } else if (id == R.id.icon_switch){
            longitude -= step
            updateCoordinate()
        } else if (id == R.id.icon_return){
            latitude += step
            updateCoordinate()
        } else if (id == R.id.icon_while){
            latitude -= step
            updateCoordinate()
        }
    }

    /**
     * The delete dialog, confirmed (EditorActionHandler 21): the screen that opened the panel
     * removes the point (FlightState.onDelete).
     */
    override fun onEditorAction(kind: Int) {
        // Nothing happens if onDelete is null.
        state.onDelete?.invoke()
    }

    /**
     * The message names the missing view by its resource name.
     */
    private fun missingId(root: View, id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
}
