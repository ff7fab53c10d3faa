package app.callbacks

import android.widget.EditText

/**
 * The clear-text icon of an input field (ClickListener type 0): a click empties [editText] and
 * then [reset] brings the icon's state up to date.
 */
abstract class CoroutineRunner {
    @JvmField
    var editText: EditText? = null

    abstract fun reset()
}
