/*
 * Handles the IME action of several input widgets, with kind choosing how to read the text, store
 * the value, hide the keyboard and refresh the enclosing container. The first constructor pairs a
 * container view with a Context, and the second pairs an EditText with any payload, which for kind
 * 2 must be a no-argument function. Each branch casts target and payload to the types its kind
 * expects, so a kind paired with the wrong view or payload throws ClassCastException on the first
 * action. The numeric kinds parse the text as a Float and show an input-error toast when that step
 * fails.
 */
package app.drone2

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import app.util.ToastUtils
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.widget.HideStatusEditText
import com.ixdenix.ags.ui.widget.NumberEditorView
import com.ixdenix.ags.view.widget.Input2View
import com.ixdenix.ags.view.widget.InputView

/**
 * 多个输入控件共用的 [TextView.OnEditorActionListener]，由 kind 选择处理方式：
 *   0 → HideStatusEditText
 *   1 → NumberEditorView
 *   2 → EditText（搜索动作）
 *   3 → Input2View
 *   其他 → InputView
 */
class EditorActionDispatcher : TextView.OnEditorActionListener {
    /**
     * Chooses the branch in onEditorAction; any value other than 0 to 3 falls through to the
     * InputView branch.
     */
    val kind: Int
    /**
     * The widget whose value or keyboard is handled, cast per kind to HideStatusEditText,
     * NumberEditorView, EditText, Input2View or InputView.
     */
    val target: View
    /**
     * A Context for every kind except 2, where it is the function run on a search action.
     */
    val payload: Any

    constructor(group: ViewGroup, context: Context, kind: Int) {
        this.kind = kind
        target = group
        payload = context
    }

    constructor(payload: Any, text: EditText, kind: Int) {
        this.kind = kind
        this.payload = payload
        target = text
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        when (kind) {
            0 -> {
                // Kind 0 hides the keyboard, refreshes and notifies the listener for any actionId,
                // not only the done action.
                val owner = payload as Context
                val statusEditText = target as HideStatusEditText
                // Hide IME keyboard
                val imm = owner.getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager
                if (imm.isActive) {
                    imm.hideSoftInputFromWindow(statusEditText.getWindowToken(), 0)
                }
                // Refresh status display
                val refresher = app.ui.InputContentUtils.findRefresher(statusEditText)
                refresher?.refresh()
                // Notify listener
                statusEditText.editorActionListener
                    ?.onStatusChanged(statusEditText, v, actionId)
            }
            1 -> {
                val t1 = target as NumberEditorView
                val context = payload as Context
                // Handle the action
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Update the value based on the input text
                    try {
                        // toFloat accepts text such as "2.5" but throws NumberFormatException for
                        // text such as "abc", which lands in the catch below.
                        val inputValue = v.text.toString().toFloat()
                        t1.updateValue(inputValue)
                        t1.updateButtons()
                        if (t1.listener != null) {
                            t1.listener!!.onEditorReady(t1)
                        }
                    } catch (e: Exception) {
                        // The catch takes any Exception, so a failure in updateValue,
                        // updateButtons or the listener also shows the number-error toast.
                        ToastUtils.show(
                            context, context.getString(R.string.input_number_error)
                        )
                    }

                    // Hide keyboard
                    val imm2 = (t1.binding.valueEdit as EditText).getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // Hiding the keyboard and refreshing run after the try, so they happen even
                    // when parsing failed.
                    if (imm2.isActive) {
                        imm2.hideSoftInputFromWindow((t1.binding.valueEdit as EditText).getWindowToken(), 0)
                    }

                    // Refresh container
                    val refresher2 = app.ui.InputContentUtils.findRefresher(t1)
                    // findRefresher may return null, in which case no container refresh happens.
                    refresher2?.refresh()
                }
            }
            2 -> {
                val func = payload as Function0<*>  // an app.log2.EditorActionHandler (a no-argument lambda)
                val editText = target as EditText
                // Only the search action runs the function; the keyboard below is hidden for any
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    func.invoke()
                }
                // 隐藏键盘
                val imm = editText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (imm.isActive) {
                    imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0)
                }
            }
            3 -> {
                val viewParam = target as Input2View
                val contextWrapper = payload as Context
                // Handle the action
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Update the value based on the input text
                    try {
                        // The transformer runs first and clamping second, so the clamp limits
                        // apply to the transformed value.
                        var inputValueFloat = v.text.toString().toFloat()
                        // Apply the transformation if it exists
                        viewParam.transformer?.let { transform ->
                            inputValueFloat = (transform(inputValueFloat) as Number).toFloat()
                        }
                        // Clamp the input value to the allowed range
                        if (viewParam.isClampEnabled) {
                            // Example: with clamping on, min 1 and max 5, the input "7" with no
                            // transformer becomes 5, and both setValue and the listener receive 5;
                            // with clamping off they receive 7.
                            if (inputValueFloat < viewParam.minValue) {
                                inputValueFloat = viewParam.minValue
                            }
                            if (inputValueFloat > viewParam.maxValue) {
                                inputValueFloat = viewParam.maxValue
                            }
                        }
                        viewParam.setValue(inputValueFloat, true)
                        if (viewParam.listener != null) {
                            viewParam.listener!!.onInput2Scroll(viewParam, inputValueFloat)
                        }
                    } catch (e: Exception) {
                        ToastUtils.show(
                            contextWrapper,
                            contextWrapper.getString(R.string.input_number_error)
                        )
                    }

                    // Hide keyboard
                    val imm2 = (viewParam.binding.valueEdit as EditText).getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    if (imm2.isActive) {
                        imm2.hideSoftInputFromWindow((viewParam.binding.valueEdit as EditText).getWindowToken(), 0)
                    }

                    // Refresh container
                    val refresher2 = app.ui.InputContentUtils.findRefresher(viewParam)
                    refresher2?.refresh()
                }
            }
            else -> {
                val view = target as InputView
                val c = payload as Context
                // Handle the action
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Update the value based on the input text
                    try {
                        val inputValue = v.text.toString().toFloat()
                        view.updateValue(inputValue, true)
                        if (view.listener != null) {
                            // The listener receives view.value as stored by updateValue, not the
                            // raw parsed number.
                            view.listener!!.onValueChanged(view, view.value)
                        }
                    } catch (e: Exception) {
                        ToastUtils.show(c, c.getString(R.string.input_number_error))
                    }

                    // Hide keyboard
                    val imm1 = (view.binding.valueInput as EditText).getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    if (imm1.isActive) {
                        imm1.hideSoftInputFromWindow(
                            (view.binding.valueInput as EditText).getWindowToken(), 0
                        )
                    }

                    // Refresh container
                    val refresher3 = app.ui.InputContentUtils.findRefresher(view)
                    refresher3?.refresh()
                }
            }
        }
        // Returning true for every kind and action id marks the action as consumed, so the IME's
        // default handling does not follow.
        return true
    }
}
