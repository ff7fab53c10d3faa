/*
 * A numeric stepper view with a text field, min and max labels, a title, and two image buttons.
 * XML attributes set its value, range, step, decimal places, title and button background. Button
 * touches go through onTouch, which runs repeatWhilePressed on a main-thread scope: a quick tap
 * steps once when released, and a held press steps repeatedly. The listener is told once, on
 * release. Typed input and every setter go through updateValue, which clamps to the range and
 * rewrites the field and labels.
 */
package com.ixdenix.ags.view.widget

import kotlinx.coroutines.SupervisorJob
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.map2.ViewUtils
import app.ui.InputContentUtils
import app.sortie.ValueChangeListener
import com.ixdenix.ags.R
import view.NumberInputBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 带有加减按钮的输入视图控件。
 *
 * 支持长按连续增减、自定义回调等功能。
 */
class InputView(ctx: Context, attrs: AttributeSet) : FrameLayout(ctx, attrs), View.OnTouchListener {
    /**
     * DEFAULT_MODE is only used as the default number of decimal places read from XML.
     */
    companion object {
        /** 默认模式 */
        const val DEFAULT_MODE = 0
    }

    /** 当前数值 */
    var value = 0f
        /**
         * The value changes only inside this class: through setData, configure, the buttons, typed
         * input, or the clamping in setMin and setMax.
         */
        private set

    /** 最小值 */
    private var minValue = 0f

    /** 最大值 */
    private var maxValue = 0f

    /** 小数位数 */
    private var decimalPlaces = 0

    /** 步长 */
    private var step = 0f

    /** 是否启用 */
    private var enabled: Boolean = true

    /** 协程作用域 */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /** 标题 */
    private var title: String = ""

    /** 背景资源 ID */
    private var backgroundResId = 0

    /** 当前按压的视图 */
    private var touchedView: View? = null

    /** 长按是否已触发 */
    private var longPressTriggered = false

    /** 长按重复任务句柄 */
    private var pressJob: Job? = null

    /** 值变化监听器 */
    var listener: ValueChangeListener? = null
        /**
         * The listener is assigned through setListener. It is called after typed input and after a
         * button release, never from setData.
         */
        private set

    /**
     * The binding is assigned once in init from the children looked up below, so every later
     * access goes through the same views.
     */
    val binding: NumberInputBinding

    init {
        // The layout is inflated unattached and then added, so it becomes this FrameLayout's
        // child. Its root must be a LinearLayout, or the cast when the binding is built throws.
        val root = LayoutInflater.from(ctx).inflate(2131558558, this, false)
        addView(root)
        // Each lookup throws NullPointerException if the layout lacks that ID, so construction
        // fails rather than leaving a view unbound.
        val input = requireChild<EditText>(root, 2131362335)
        val firstLabel = requireChild<TextView>(root, 2131362618)
        val secondLabel = requireChild<TextView>(root, 2131362633)
        val minusButton = requireChild<ImageView>(root, R.id.temp)
        val plusButton = requireChild<ImageView>(root, R.id.points)
        val titleLabel = requireChild<TextView>(root, 2131363193)
        binding = NumberInputBinding(root as LinearLayout, input, firstLabel, secondLabel, minusButton, plusButton, titleLabel, 5)

        (binding.minusButton as ImageView).setOnTouchListener(this)
        (binding.plusButton as ImageView).setOnTouchListener(this)

        // 数字输入框的键盘事件处理
        (binding.valueInput as EditText).setOnEditorActionListener { textView, _, _ ->
            val entered = textView.text.toString().toFloatOrNull()
            // Text that does not parse, including empty text, changes nothing and notifies no one,
            // but the keyboard is still hidden. Parsed text is clamped: with a max of 100, typing
            // 150 stores 100 and rewrites the field.
            if (entered != null) {
                setData(entered)
                listener?.onValueChanged(this, value)
            }
            val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(textView.windowToken, 0)
            // Returning true consumes the editor action.
            true
        }

        // 读取 XML 属性
        val typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.InputView)
        // Values are read by their position in the InputView styleable. The defaults are 0 decimal
        // places, value 1, min 1, max 100 and step 1.
        decimalPlaces = typedArray.getInt(1, DEFAULT_MODE)
        title = typedArray.getString(7) ?: ""
        value = typedArray.getFloat(8, 1f)
        minValue = typedArray.getFloat(4, 1f)
        maxValue = typedArray.getFloat(2, 100f)
        step = typedArray.getFloat(6, 1f)

        if (backgroundResId == 0) {
            backgroundResId = typedArray.getResourceId(5, 0)
        }
        // A zero resource ID leaves both buttons with the background from their layout.
        if (backgroundResId != 0) (binding.plusButton as ImageView).setBackgroundResource(backgroundResId)
        if (backgroundResId != 0) (binding.minusButton as ImageView).setBackgroundResource(backgroundResId)

        (binding.valueInput as EditText).setText(ViewUtils.formatFloat(value, decimalPlaces))
        (binding.maxLabel as TextView).text = ViewUtils.formatFloat(maxValue, decimalPlaces)
        (binding.minLabel as TextView).text = ViewUtils.formatFloat(minValue, decimalPlaces)
        (binding.titleLabel as TextView).text = title

        // A blank title hides the label, so it takes no space.
        if (title.isBlank()) {
            (binding.titleLabel as TextView).visibility = GONE
        }

        // The typed array is recycled only after the last attribute read.
        typedArray.recycle()
    }

    /** 查找布局中必需的子视图，缺失时抛出异常 */
    private fun <T : View> requireChild(root: View, id: Int): T =
        ViewBindings.findChildViewById<T>(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    /** 按下后先等待进入长按，再按固定间隔重复触发按钮，直到松开 */
    suspend fun repeatWhilePressed() {
        // If the job is cancelled during the first 300 ms, longPressTriggered stays false and
        // onTouch treats the press as a tap. After that, a step fires every 100 ms. For example,
        // holding for one second steps at 300, 400 and so on through 1000 ms, eight steps.
        longPressTriggered = false
        delay(300L)
        longPressTriggered = true
        while (true) {
            // The loop also stops if touchedView has been cleared, even if the job was not
            // cancelled.
            val target = touchedView ?: break
            onButtonClick(target)
            delay(100L)
        }
    }

    /**
     * 更新数值并根据需要刷新按钮状态。
     *
     * @param newValue 新的数值
     * @param updateButtons 是否同时更新按钮启用状态
     */
    fun updateValue(newValue: Float, updateButtons: Boolean) {
        // Both bounds are checked against newValue. With min 1 and max 100, a newValue of 0.5
        // stores 1 and 120 stores 100.
        value = newValue
        if (newValue > maxValue) value = maxValue
        if (newValue < minValue) value = minValue
        (binding.valueInput as EditText).setText(ViewUtils.formatFloat(value, decimalPlaces))
        (binding.minLabel as TextView).text = ViewUtils.formatFloat(minValue, decimalPlaces)
        (binding.maxLabel as TextView).text = ViewUtils.formatFloat(maxValue, decimalPlaces)
        // onButtonClick passes false because onTouch refreshes the button states once, on release.
        if (updateButtons) updateButtonStates()
    }

    /**
     * Releasing the back key before the IME sees it dismisses the host found for this view, if
     * there is one. The event is still passed on, not consumed.
     */
    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        if (event != null) {
            if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_BACK) {
                InputContentUtils.findHost(this)?.dismiss()
            }
        }
        return super.dispatchKeyEventPreIme(event)
    }

    /** 根据当前值是否在范围内启用或禁用增减按钮 */
    fun updateButtonStates() {
        (binding.minusButton as ImageView).isEnabled = enabled && value > minValue
        (binding.plusButton as ImageView).isEnabled = enabled && value < maxValue
    }

    /**
     * 统一配置输入视图的所有属性。
     *
     * @param value 初始值
     * @param minValue 最小值
     * @param maxValue 最大值
     * @param step 步长
     * @param decimalPlaces 小数位数
     * @param title 标题
     */
    fun configure(
        value: Float,
        minValue: Float,
        maxValue: Float,
        step: Float,
        decimalPlaces: Int,
        title: String
    ) {
        // The range, step and decimal places are set before setData, so the value is clamped to
        // the new range and formatted with the new decimal places.
        setTitle(title)
        this.minValue = minValue
        this.maxValue = maxValue
        this.decimalPlaces = decimalPlaces
        this.step = step
        setData(value)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only running children are cancelled, so a reattached view still repeats on long press.
        scope.coroutineContext.cancelChildren()
    }

    /**
     * Both buttons share this handler, and touchedView records which one is pressed.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Each press starts a new repeat job and remembers the pressed button. The release
                // below cancels the job.
                longPressTriggered = false
                touchedView = view
                pressJob = scope.launch { repeatWhilePressed() }
            }

            // For a tap released before 300 ms, the step is applied here. For a long press, the
            // steps were already applied while held, so no extra step is added. Either way, the
            // listener is notified once.
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                pressJob?.cancel()
                pressJob = null
                // The click and notification fire only when the release comes from the same button
                // that was pressed; a cancelled touch that has not repeated yet changes nothing.
                if (touchedView == view && (event?.action == MotionEvent.ACTION_UP || longPressTriggered)) {
                    if (!longPressTriggered) {
                        onButtonClick(view)
                    }
                    updateButtonStates()
                    listener?.onValueChanged(this, value)
                }
                touchedView = null
            }
        }
        // Always consuming the touch keeps the buttons' own touch handling from running.
        return true
    }

    /**
     * A zero background ID leaves the buttons' current backgrounds unchanged.
     */
    fun setBackResource(background: Int) {
        backgroundResId = background
        if (backgroundResId != 0) (binding.plusButton as ImageView).setBackgroundResource(backgroundResId)
        if (backgroundResId != 0) (binding.minusButton as ImageView).setBackgroundResource(backgroundResId)
    }

    /**
     * The value is clamped and the buttons are refreshed, but the listener is not notified.
     */
    fun setData(data: Float) {
        updateValue(data, true)
    }

    /**
     * The buttons are set directly, without checking the range. The range is applied again the
     * next time updateButtonStates runs.
     */
    fun setEnable(enable: Boolean) {
        enabled = enable
        (binding.minusButton as ImageView).isEnabled = enable
        (binding.plusButton as ImageView).isEnabled = enable
        (binding.valueInput as EditText).isEnabled = enable
    }

    fun setListener(l: ValueChangeListener) {
        listener = l
    }

    /**
     * The stored value is clamped to the new range. The input text and the button states are left
     * as they were.
     */
    fun setMax(max: Float) {
        maxValue = max
        if (value < minValue) value = minValue
        if (value > maxValue) value = maxValue
        (binding.maxLabel as TextView).text = ViewUtils.formatFloat(max, decimalPlaces)
    }

    fun setMin(min: Float) {
        minValue = min
        if (value < minValue) value = minValue
        if (value > maxValue) value = maxValue
        (binding.minLabel as TextView).text = ViewUtils.formatFloat(min, decimalPlaces)
    }

    /**
     * The title label is shown or hidden to match: a blank title hides it.
     */
    fun setTitle(title: String) {
        this.title = title
        (binding.titleLabel as TextView).text = title
        (binding.titleLabel as TextView).visibility = if (title.isBlank()) GONE else VISIBLE
    }

    /**
     * temp steps down and points steps up, and any other ID is ignored. A step may overshoot, and
     * updateValue then clamps it. For example, 99.5 plus 1 with max 100 gives 100.
     */
    private fun onButtonClick(view: View?) {
        when (view?.id) {
            R.id.temp -> {
                if (value <= minValue) return
                value -= step
                updateValue(value, false)
            }

            R.id.points -> {
                if (value >= maxValue) return
                value += step
                updateValue(value, false)
            }
        }
    }
}
