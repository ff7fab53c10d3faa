package v4

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/** Runs onChange after every text change of any of the given fields. */
class EditTextWatcher(vararg fields: EditText, private val onChange: () -> Unit) : TextWatcher {

    init {
        for (field in fields) {
            field.addTextChangedListener(this)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        onChange()
    }
}
