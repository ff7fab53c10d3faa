package app.callbacks

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * The end part of an input field's layout: the field attached to it ([editText]), the watcher it
 * adds to that field, which passes edits on to the current end icon, and the icon's visibility.
 * EditTextAttacher attaches a new field.
 */
abstract class EditTextHolder {
    @JvmField
    var editText: EditText? = null

    @JvmField
    val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            getEndIconContainer().afterEditTextChanged(s)
        }
    }

    /** What the current end icon does. */
    abstract fun getEndIconContainer(): EndIconContainer

    /** Shows or hides the end icon. */
    abstract fun setIconVisible(visible: Boolean)

    /** Gives the field the focus listener [container] asks for. */
    fun applyFocusListeners(container: EndIconContainer) {
        val field = editText ?: return
        val listener = container.getOnEditTextFocusChangeListener()
        if (listener != null) field.onFocusChangeListener = listener
    }
}
