package app.text

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/**
 * Runs [onChange] after every edit of [view]'s text (the calibration overlay resets a row's status
 * when its input changes).
 */
fun bindTextChange(view: TextView, onChange: () -> Unit) {
    view.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            onChange()
        }
    })
}
