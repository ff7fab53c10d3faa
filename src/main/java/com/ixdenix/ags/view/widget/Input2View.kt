/*
 * A numeric stepper widget: an inflated layout with an edit box, a title, a message line and
 * decrease and increase buttons, configured from styled attributes in init. Every change to the
 * value, the range or the converter goes through setValue, which clamps to min..max when clamp is
 * set, writes the formatted text into the edit box and can refresh the buttons. Pressing a button
 * runs onTouch, which steps once on a quick tap. If the press is held past 300 ms, repeatStepLoop,
 * running in scope, steps every 100 ms until release. At the end of each gesture, onTouch reports
 * the resulting value to the listener once.
 */
package com.ixdenix.ags.view.widget

import app.service.client.AppLogItemBinding
import app.drone2.EditorActionDispatcher
import app.sortie.Input2MoveListener
import app.broadcast.BatteryAttrs
import app.ui.InputContentUtils
import app.map2.ViewUtils
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Input2View(ctx: Context, attrs: AttributeSet) : FrameLayout(ctx, attrs), View.OnTouchListener {
    /**
     * When false, setValue and stepping keep values outside min..max as they are, while
     * updateButtons still compares against those bounds.
     */
    private var clamp = true

    lateinit var binding: AppLogItemBinding
        private set
    /**
     * onDetachedFromWindow cancels only this scope's running jobs, so press-and-hold still
     * repeats after the view is attached again.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Formats the value for the edit box and the range message; when it is null or returns null
     * for the value, ViewUtils.formatFloat with precision is used instead.
     */
    private var converter: ((Float) -> String?)? = null

    /** Turns a typed-in number into the stored value (the edit-side twin of converter). */
    var transformer: ((Float) -> Float)? = null
        private set
    private var enabled = true
    private var valueText = ""
    private var message = ""
    private var value = 0f
    private var min = 0f
    private var max = 0f
    private var step = 1f
    /**
     * Passed to ViewUtils.formatFloat for every numeric text this view builds; it comes from the
     * styled attributes and defaults to defaultValue.
     */
    private var precision = 0
    /**
     * The view under the current press; onTouch clears it on release, and that is what ends the
     * loop in repeatStepLoop.
     */
    private var touchedView: View? = null
    private var repeatJob: Job? = null
    /**
     * Becomes true once a press is held past the 300 ms delay, telling onTouch that steps already
     * happened so release must not step again.
     */
    private var repeating = false

    var listener: Input2MoveListener? = null
        private set

    val isClampEnabled: Boolean get() = clamp
    val minValue: Float get() = min
    val maxValue: Float get() = max

    companion object {
        const val defaultValue = 0
    }

    init {
        val view = LayoutInflater.from(ctx).inflate(2131558557, this, false)
        addView(view)
        // A required child that is missing aborts construction, naming its resource.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val valueEdit = ViewBindings.findChildViewById<EditText>(view, 2131362335) ?: missingView(2131362335)
        val messageView = ViewBindings.findChildViewById<TextView>(view, 2131362630) ?: missingView(2131362630)
        val decreaseButton = ViewBindings.findChildViewById<ImageView>(view, 2131362640) ?: missingView(2131362640)
        val increaseButton = ViewBindings.findChildViewById<ImageView>(view, 2131362860) ?: missingView(2131362860)
        val titleView = ViewBindings.findChildViewById<TextViewAlwaysMarquee>(view, 2131363193) ?: missingView(2131363193)
        binding = AppLogItemBinding(view as LinearLayout, valueEdit, messageView, decreaseButton, increaseButton, titleView, 5)
        binding.decreaseButton.setOnTouchListener(this)
        binding.increaseButton.setOnTouchListener(this)
        binding.valueEdit.setOnEditorActionListener(EditorActionDispatcher(this, ctx, 3))
        // Attributes are read by index from BatteryAttrs.dialogAttrs; unset ones fall back to
        // value 1, min 1, max 100, step 1 and clamp on, and the array is recycled only after the
        // last read.
        val tar = ctx.obtainStyledAttributes(attrs, BatteryAttrs.dialogAttrs)
        precision = tar.getInt(1, defaultValue)
        valueText = tar.getString(7) ?: ""
        message = tar.getString(3) ?: ""
        value = tar.getFloat(8, 1f)
        min = tar.getFloat(4, 1f)
        max = tar.getFloat(2, 100f)
        step = tar.getFloat(6, 1f)
        clamp = tar.getBoolean(0, true)
        // The initial value is shown without clamping and without a converter, since none can be
        // set yet.
        val valueParsed = ViewUtils.formatFloat(value, precision)
        binding.valueEdit.setText(valueParsed)
        binding.title.setText(valueText)
        // setTitle later changes only the text, so a title hidden here stays hidden.
        if (valueText.isBlank()) {
            binding.title.visibility = View.GONE
        }
        binding.message.visibility = if (message.isBlank()) View.GONE else View.VISIBLE
        binding.message.text = message
        tar.recycle()
    }

    /**
     * On release of the back key, before the input method handles it, dismisses the host returned
     * by InputContentUtils.findHost if there is one; the event is still passed on afterwards.
     */
    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        if (event != null && event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_BACK) {
            val host = InputContentUtils.findHost(this)
            host?.dismiss()
        }
        return super.dispatchKeyEventPreIme(event)
    }

    /**
     * Uses fixed bounds of 200 to 40000; with clamp on, a value of 50 becomes 200. Unlike
     * setRange, it leaves the message text unchanged.
     */
    fun resetRange() {
        min = 200F
        max = 40000F
        if (clamp) {
            if (value < min) {
                value = min
            }
            if (value > max) {
                value = max
            }
        }
        setValue(value, true)
    }

    /**
     * After clamping, the message shows both bounds joined by " ~ ", passed through the converter
     * when one is set.
     */
    fun setRange(newMin: Float, newMax: Float) {
        min = newMin
        max = newMax
        if (clamp) {
            if (value < min) {
                value = min
            }
            if (value > max) {
                value = max
            }
        }
        setValue(value, true)
        val c = converter
        if (c == null) {
            setMessage("${ViewUtils.formatFloat(min, precision)} ~ ${ViewUtils.formatFloat(max, precision)}")
        } else {
            setMessage("${c(min)} ~ ${c(max)}")
        }
    }

    /**
     * With min 0, max 10 and value 0, decrease is disabled and increase is enabled; both stay
     * disabled while setEnable(false) is in effect.
     */
    fun updateButtons() {
        binding.decreaseButton.isEnabled = enabled && value > min
        binding.increaseButton.isEnabled = enabled && value < max
    }

    /**
     * Clamping compares newValue, so with min 0 and max 10, a newValue of 12 stores 10. Stepping
     * passes false so that the buttons refresh only once, when the gesture ends.
     */
    fun setValue(newValue: Float, updateButtons: Boolean) {
        value = newValue
        if (clamp) {
            if (newValue > max) value = max
            if (newValue < min) value = min
        }
        val valueParsed = converter?.invoke(value) ?: ViewUtils.formatFloat(value, precision)
        binding.valueEdit.setText(valueParsed)
        if (updateButtons) updateButtons()
    }

    /**
     * Only the increase button changes, and updateButtons recomputes it on its next call.
     */
    fun setButtonEnabled(enable: Boolean) {
        binding.increaseButton.isEnabled = enable
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scope.coroutineContext.cancelChildren()
    }

    fun getValueFloat() = value

    fun getValueFloatMax() = max

    fun getValueFloatMin() = min

    /**
     * Ignores the converter and always uses formatFloat with precision.
     */
    fun getValueString() = ViewUtils.formatFloat(value, precision)

    /**
     * Returns true so the buttons consume every touch. A tap released before 300 ms cancels the
     * loop while repeating is still false, so exactly one step happens on release.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                repeating = false
                touchedView = v
                repeatJob = scope.launch {
                    repeatStepLoop()
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                repeatJob?.cancel()
                repeatJob = null
                // Stepping and notifying happen only if the release is on the view that was
                // pressed, and not for a cancelled touch that has not repeated yet. The listener
                // fires once per gesture, not once per repeated step.
                if (touchedView == v && (event?.action == MotionEvent.ACTION_UP || repeating)) {
                    if (!repeating) {
                        stepValue(v)
                    }
                    updateButtons()
                    listener?.onInput2Scroll(this, value)
                }
                touchedView = null
            }
        }
        return true
    }

    /**
     * The current value is shown again at once, but a range message already set keeps its earlier
     * formatting until setRange runs.
     */
    fun setConverter(c: (Float) -> String?) {
        converter = c
        val valueParsed = converter?.invoke(value) ?: ViewUtils.formatFloat(value, precision)
        binding.valueEdit.setText(valueParsed)
    }

    fun setConverterEdit(c: (Float) -> Float) {
        transformer = c
    }

    fun setData(newValue: Float) {
        setValue(newValue, true)
    }

    /**
     * The enabled flag is kept so that later updateButtons calls cannot turn the buttons back on.
     */
    fun setEnable(enable: Boolean) {
        enabled = enable
        binding.decreaseButton.isEnabled = enable
        binding.increaseButton.isEnabled = enable
        binding.valueEdit.isEnabled = enable
    }

    fun setListener(l: Input2MoveListener) {
        listener = l
    }

    /**
     * Listens with the view, the value before the gesture, the value after it, and whether the
     * user made the change (always true: the listener fires only for the user's presses).
     */
    fun setListener(l: (Input2View, Float, Float, Boolean) -> Unit) {
        // With a value of 5 at registration and a step of 1, a tap on increase calls l(this, 5, 6,
        // true), and previous becomes 6 for the next gesture.
        var previous = value
        listener = Input2MoveListener { view, newValue ->
            l(view, previous, newValue, true)
            previous = newValue
        }
    }

    /**
     * Like setMin, it clamps the value into the new range and refreshes the edit box and buttons,
     * but leaves the message unchanged.
     */
    fun setMax(newMax: Float) {
        max = newMax
        if (clamp) {
            if (value < min) {
                value = min
            }
            if (value > max) {
                value = max
            }
        }
        setValue(value, true)
    }

    /**
     * Visibility follows the text, so an empty or blank message hides the line.
     */
    fun setMessage(m: String) {
        message = m
        binding.message.text = message
        binding.message.visibility = if (message.isBlank()) GONE else VISIBLE
    }

    fun setMin(newMin: Float) {
        min = newMin
        if (clamp) {
            if (value < min) {
                value = min
            }
            if (value > max) {
                value = max
            }
        }
        setValue(value, true)
    }

    fun setTitle(title: String) {
        binding.title.setText(title)
    }

    // After a long press, keeps stepping the pressed button until it is released.
    suspend fun repeatStepLoop() {
        // Cancelling the job during either delay ends the loop without a further step.
        repeating = false
        delay(300)
        repeating = true
        while (true) {
            val view = touchedView ?: return
            stepValue(view)
            delay(100)
        }
    }

    /**
     * The ids are the ones used in init to look up the decrease and increase buttons. The guard
     * checks the value before stepping, so with max 10, step 3 and value 9, increase gives 12.
     * That becomes 10 when clamp is on. When clamp is off, 12 stays, and later increases return
     * early.
     */
    fun stepValue(view: View?) {
        when (view?.id) {
            2131362640 -> {
                if (value < min) return
                value -= step
                setValue(value, false)
            }

            2131362860 -> {
                if (value > max) return
                value += step
                setValue(value, false)
            }

            else -> {
            }
        }
    }
}
