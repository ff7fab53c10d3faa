/*
 * A stepper widget shows a float between a minimum and maximum taken from a StyleSpec, with minus
 * and plus buttons, an editable value field, a title and a range label. bindData must run before
 * setValue, setData or updateValue, because those write into the lateinit spec. A touch on either
 * button starts a coroutine on the main thread: a quick tap steps once on release, while a hold
 * past 300 ms steps every 100 ms until release. On release the buttons' enabled state is refreshed
 * and the listener is notified.
 */
package com.ixdenix.ags.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import app.drone2.EditorActionDispatcher
import app.drone2.NumberEditorListener
import app.drone2.StyleSpec
import app.map2.ViewUtils
import app.service.client.AppLogItemBinding
import app.ui.InputContentUtils
import com.ixdenix.ags.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NumberEditorView(ctx: Context, attrs: AttributeSet) : LinearLayout(ctx, attrs), View.OnTouchListener {
    val binding: AppLogItemBinding
    lateinit var data: StyleSpec
    var currentValue: Float = 0f
        private set
    private var maxValue: Float = 0f
    private var minValue: Float = 0f
    private var step: Float = 0f
    private var valueText: String = ""
    private var pressedView: View? = null
    private var repeatStarted = false
    private var touchJob: Job? = null
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var enabled = true
    var listener: NumberEditorListener? = null
        private set

    init {
        val view = LayoutInflater.from(ctx).inflate(R.layout.view_number_editor, this, false)
        addView(view)
        binding = AppLogItemBinding.bind(view)
        binding.minusButton.setOnTouchListener(this)
        binding.plusButton.setOnTouchListener(this)
        binding.valueEdit.setOnEditorActionListener(EditorActionDispatcher(this, ctx, 1))
    }

    fun setEnable(enable: Boolean) {
        enabled = enable
        binding.minusButton.isEnabled = enable
        binding.plusButton.isEnabled = enable
        binding.valueEdit.isEnabled = enable
    }

    fun setListener(l: NumberEditorListener) {
        listener = l
    }

    fun setTitle(title: String) {
        binding.titleText.text = title
    }

    /**
     * Unlike updateValue, this neither clamps nor refreshes the text field or the buttons.
     */
    fun setValue(value: Float) {
        currentValue = value
        data.startValue = value
    }

    fun setData(v: Float) {
        updateValue(v)
        updateButtons()
    }

    fun bindData(spec: StyleSpec) {
        data = spec
        valueText = spec.label
        val title = valueText
        currentValue = spec.startValue
        maxValue = spec.endValue
        minValue = spec.minValue
        // The step size is read from the spec's maxValue, while the upper bound comes from
        // endValue.
        step = spec.maxValue
        setId(spec.typeIndex)
        updateValue(spec.startValue)
        updateButtons()
        val rangeText = "(" + ViewUtils.formatFloat(minValue, 0) + "-" + ViewUtils.formatFloat(
            maxValue,
            0
        ) + ")"
        binding.rangeText.text = rangeText
        // The title is only made visible here and is never hidden again by this method.
        if (!valueText.isBlank()) {
            binding.titleText.visibility = View.VISIBLE
        }
        binding.titleText.text = title
    }

    fun updateValue(newValue: Float) {
        // Clamps to the range and writes the result back into the spec, so the spec keeps the
        // shown value; with min 0 and max 10, 12 becomes 10 and -3 becomes 0.
        val bounded = if (newValue < minValue) minValue else if (newValue > maxValue) maxValue else newValue
        val value = bounded
        data.startValue = value
        currentValue = value
        binding.valueEdit.setText(ViewUtils.formatFloat(value, 0))
    }

    fun updateButtons() {
        // At the minimum the minus button is disabled, and at the maximum the plus button is;
        // setEnable(false) disables both regardless of the value.
        binding.minusButton.isEnabled = enabled && currentValue > minValue
        binding.plusButton.isEnabled = enabled && currentValue < maxValue
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only running children are cancelled, so a re-attached view still repeats on hold.
        scope.coroutineContext.cancelChildren()
    }

    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        // On release of the back key before the IME handles it, the host found for this view is
        // dismissed, and the event is still passed on.
        if (event != null && event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_BACK) {
            InputContentUtils.findHost(this)?.dismiss()
        }
        return super.dispatchKeyEventPreIme(event)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                repeatStarted = false
                pressedView = v
                touchJob = scope.launch { runRepeat() }
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                touchJob?.cancel()
                touchJob = null
                // Only the view that got the press counts; a cancel still notifies the listener if
                // repeating already changed the value.
                if (pressedView == v && (event?.action == MotionEvent.ACTION_UP || repeatStarted)) {
                    // Once repeating has run, its steps are already applied, so no extra step is
                    // added.
                    if (!repeatStarted) stepByButton(v)
                    updateButtons()
                    listener?.onEditorReady(this)
                }
                pressedView = null
            }
        }
        // Returning true consumes every event, so the buttons' own touch handling does not run.
        return true
    }

    private fun stepByButton(v: View?) {
        when (v?.id) {
            // The guard only checks the old value, so overshoot is clamped afterwards; with value
            // 9, step 2 and max 10, 11 becomes 10.
            R.id.plusButton -> if (currentValue < maxValue) {
                currentValue += step
                updateValue(currentValue)
            }

            R.id.minusButton -> if (currentValue > minValue) {
                currentValue -= step
                updateValue(currentValue)
            }
        }
    }

    // While a button is held, keeps stepping after an initial delay.
    suspend fun runRepeat() {
        repeatStarted = false
        delay(300)
        repeatStarted = true
        // The loop ends when onTouch clears pressedView or when the cancelled job throws at delay.
        while (pressedView != null) {
            stepByButton(pressedView)
            delay(100)
        }
    }

    companion object {
        const val initialCount = 0
    }
}
