package app.callbacks

import android.text.Editable
import android.view.View
import android.widget.EditText

/**
 * What the end icon of an input field does. By default it adds no focus listener to the field and
 * takes no note of the field being attached or edited.
 */
abstract class EndIconContainer {
    /** The listener the field gets for focus changes, or null for none. */
    open fun getOnEditTextFocusChangeListener(): View.OnFocusChangeListener? = null

    open fun onEditTextAttached(editText: EditText?) {}

    open fun afterEditTextChanged(text: Editable?) {}
}
