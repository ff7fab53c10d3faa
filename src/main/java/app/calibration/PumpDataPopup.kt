/*
 * Lets the user type a spray pump value and write it to the drone. onShow registers two callbacks:
 * one sends the armed value when score data next arrives, the other takes the success flag and
 * picks the closing prompt. The IMU and score observers from onViewCreated keep pumpValue and
 * startValue current. Both callbacks are removed on dismiss and on back.
 */
package app.calibration

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.blocks.AppState
import app.control.RadarResetLambda
import views.ViewLookup
import app.ui.binding.InputRowBinding
import app.util.ToastUtils
import app.view.ViewProvider

/**
 * 手动输入喷洒泵数据对话框。
 */
class PumpDataPopup(context: Context) : BaseStepPopup(context) {
    override fun inflateBinding(inflater: LayoutInflater, container: FrameLayout): ViewProvider {
        val root = inflater.inflate(R.layout.popup_body_input, container, false)
        container.addView(root)
        // missingId follows the lookups so the error names the first view not found: with
        // textTitle present and inputText absent, the message names inputText.
        var missingId = R.id.textTitle
        if (ViewLookup.findChildViewById(root, R.id.textTitle) as TextView? != null) {
            missingId = R.id.inputText
            val inputText = ViewLookup.findChildViewById(root, R.id.inputText) as EditText?
            if (inputText != null) {
                return InputRowBinding(root as LinearLayout, inputText)
            }
        }

        val inputComponent = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $inputComponent")
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        setTitle(context.getString(R.string.string_input))
        observe(AppState.imuData, PumpInputCallback(this, 2))
        observe(AppState.scoreData, PumpInputCallback(this, 3))
        AppState.drone?.queryParams()
        (stepBinding as InputRowBinding).inputText.setOnEditorActionListener(EditorActionListener(this, 1))
    }

    override fun startPump() {
        val text = (stepBinding as InputRowBinding).inputText.text.toString()
        // An empty entry only shows a hint and returns; this call arms nothing.
        if (text.length == 0) {
            val message = context.getString(R.string.task_input_hint)
            ToastUtils.show(context, message)
            return
        }

        // The entry is read as the keyboard's done key reads it (EditorActionListener kind 1): the
        // offset from the default, clamped to 5 either side. This only arms the write;
        // PumpInputCallback mode 0 sends it on the next ScoreCalculator update after this status
        // query.
        EditorActionListener(this, 1).onEditorAction((stepBinding as InputRowBinding).inputText, EditorInfo.IME_ACTION_DONE, null)
        submitted = true
        AppState.drone?.queryParams()
        BaseStepPopup.showStartPrompt(this)
    }

    /**
     * Back is always allowed, and the parameter query runs first when a drone is present.
     */
    override fun allowBack(): Boolean {
        AppState.drone?.queryParams()
        return true
    }

    override fun onDismiss() {
        super.onDismiss()
        AppState.drone?.removeDataListener(onDataCallback)
        AppState.drone?.removeListener(onCloseCallback)
    }

    override fun onShow() {
        super.onShow()
        AppState.drone?.addDataListener(onDataCallback)
        AppState.drone?.addListener(onCloseCallback)
    }

    /**
     * Detaches the same two callbacks as onDismiss and always reports the press as handled.
     */
    override fun onBackPressed(): Boolean {
        AppState.drone?.removeDataListener(onDataCallback)
        AppState.drone?.removeListener(onCloseCallback)
        return true
    }

    val onDataCallback = PumpInputCallback(this, 1)

    val pumpController = RadarResetLambda
    /**
     * The value the send step scales by 10; while it is null, an armed submit sends nothing.
     */
    var inputValue: Float? = null
    /**
     * Armed by startPump and cleared by the next score update that onCloseCallback handles.
     */
    var submitted: Boolean = false
    val onCloseCallback = PumpInputCallback(this, 0)
    /**
     * IMU velX minus startValue, refreshed on each IMU update.
     */
    var pumpValue: Float? = null
    /**
     * Score index 9 from the latest score update; 0 until one arrives.
     */
    var startValue: Float = 0.0f
}
