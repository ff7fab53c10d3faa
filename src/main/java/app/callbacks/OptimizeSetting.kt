package app.callbacks

import android.widget.EditText

/**
 * The show-password icon of an input field (ClickListener type 2): a click switches
 * [passwordInput] between hidden and plain text, and [refresh] brings the icon's state up to date.
 */
abstract class OptimizeSetting {
    @JvmField
    var passwordInput: EditText? = null

    abstract fun refresh()
}
