/*
 * Reacts to text edits in afterTextChanged, with mode choosing both the target type and the rule
 * applied; the before and on-changed callbacks do nothing. Modes 1 and 2 trim numeric input to one
 * or two decimals, parse it, and enable or disable the dialog's right button by range. An emptied
 * field sets upperLimit or calibWeight to -1 instead. Mode 0 updates a TextInputLayout, and the
 * lambda constructor (mode 3) hands the new text on as a String.
 */
package app.callbacks

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.inputmethod.InputMethodManager
import app.R
import app.calibration.ListPage as MaxLoadDialog
import app.calibration.WeightCalibrationFragment as WeightCalibrationDialog
import app.fling.LogHelper
import parsing.NumberParser
import app.ui.binding.EditCardBinding
import app.util.ToastUtils
import com.google.android.material.textfield.TextInputLayout
import java.util.regex.Pattern

class TextInputWatcher(val mode: Int, val target: Any?) :
    TextWatcher {
    constructor(onAfterTextChanged: (String) -> Unit) : this(3, onAfterTextChanged)

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun afterTextChanged(p0: Editable?) {
        when (this.mode) {
            0 -> {
                var ted = this.target as TextInputLayout
                var s = p0
                // Passes the negation of S to static_ with false, then calls super_ with the
                // edited text when native_ is set and switch_ when finally_ is set.
                var z = !(ted.S)
                ted.static_(z, false)
                if (ted.native_) {
                    ted.super_(s)
                }
                if (ted.finally_) {
                    ted.switch_(s)
                }
            }
            1 -> {
                var hex: Double?
                var str = this.target as MaxLoadDialog
                var it = p0
                // An emptied field re-enables the right button, so clearing the input never leaves
                // it disabled.
                if (it == null || it.length == 0) {
                    str.upperLimit = -1
                    str.setRightEnabled(true)
                } else {
                    if (it.length > 0) {
                        var input = it.toString()
                        // keep at most one decimal place
                        if (!Pattern.compile("^[0-9]+(\\.[0-9]{0,1})?$").matcher(input).matches()) {
                            // Removes only the last character. Because this edits the Editable,
                            // the callback runs again with the shorter text. Example: typing 12.34
                            // fails and leaves 12.3, "1." passes, and a lone "." becomes empty and
                            // takes the empty path.
                            it.delete(it.length - 1, it.length)
                        }
                    }
                    var input = it.toString()
                    if (input != null) {
                        hex = NumberParser.parse(input)
                    } else {
                        hex = null
                    }
                    if (hex != null) {
                        var input = StringBuilder()
                        input.append("max load Input: ")
                        input.append(hex)
                        Log.d("devtag", input.toString())
                    } else {
                        Log.d("devtag", "max load Invalid input")
                    }
                    val message = StringBuilder()
                    message.append("max load afterTextChanged: input: ")
                    message.append(hex)
                    Log.d("devtag", message.toString())
                    LogHelper.appendAndLog(StringBuilder("input maxloadweight:: "), str.maxLoadWeight, "devtag")
                    // A null parse result skips the range check, so the button keeps whatever
                    // state it had.
                    if (hex != null) {
                        // The range is 1.0 up to and including maxLoadWeight. With maxLoadWeight
                        // 20, both 1 and 20 enable the button, while 0.5 and 20.5 hide the
                        // keyboard and disable it.
                        if (!(hex < 1.0) && !(hex > str.maxLoadWeight)) {
                            str.setRightEnabled(true)
                        } else {
                            // stepBinding is force-unwrapped, so this path needs the step view to
                            // be bound.
                            var view = (str.stepBinding!! as EditCardBinding).inputText
                            var alertDialogBuilder = view.context.getSystemService("input_method") as InputMethodManager
                            if (alertDialogBuilder.isActive) {
                                alertDialogBuilder.hideSoftInputFromWindow((str.stepBinding!! as EditCardBinding).inputText.windowToken, 0)
                            }
                            str.setRightEnabled(false)
                        }
                    }
                }
            }
            // Same flow as mode 1 for the calibration dialog, but two decimals are allowed, the
            // empty case resets calibWeight, the upper bound is fixed at 50.0, and a rejection
            // also shows a toast.
            2 -> {
                var hex: Double?
                var str = this.target as WeightCalibrationDialog
                var it = p0
                if (it == null || it.length == 0) {
                    str.calibWeight = -1
                    str.setRightEnabled(true)
                } else {
                    if (it.length > 0) {
                        val input = it.toString()
                        // keep at most two decimal places
                        if (!Pattern.compile("^[0-9]+(\\.[0-9]{0,2})?$").matcher(input).matches()) {
                            // Example: 12.345 loses its last digit and becomes 12.34, while "3."
                            // still passes the pattern.
                            it.delete(it.length - 1, it.length)
                        }
                    }
                    var input = it.toString()
                    if (input != null) {
                        hex = NumberParser.parse(input)
                    } else {
                        hex = null
                    }
                    if (hex != null) {
                        var input = StringBuilder()
                        input.append("Input: ")
                        input.append(hex)
                        Log.d("devtag", input.toString())
                    } else {
                        Log.d("devtag", "Invalid input")
                    }
                    val message = StringBuilder()
                    message.append("afterTextChanged: input: ")
                    message.append(hex)
                    Log.d("devtag", message.toString())
                    if (hex != null) {
                        // Inclusive range 1.0 to 50.0: 50 enables the button, while 50.01 or 0.99
                        // shows the toast, hides the keyboard and disables it.
                        if (!(hex < 1.0) && !(hex > 50.0)) {
                            str.setRightEnabled(true)
                        } else {
                            ToastUtils.show(str.context, str.context.getString(R.string.invalidinput50))
                            var alertDialogBuilder = ((str.stepBinding!! as EditCardBinding).inputText.context.getSystemService("input_method") as InputMethodManager)
                            if (alertDialogBuilder.isActive) {
                                alertDialogBuilder.hideSoftInputFromWindow((str.stepBinding!! as EditCardBinding).inputText.windowToken, 0)
                            }
                            str.setRightEnabled(false)
                        }
                    }
                }
            }
            else -> {
                // Kotlin's toString on a null Editable yields the text "null", so the lambda
                // always receives a non-null String.
                val t = p0.toString() as String
                (this.target as (String) -> Unit).invoke(t) }
        }
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }
}
