package v4

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.functions.PairAction

/**
 * Watches input fields and runs callback after every change of any of them, so a screen can
 * re-check its inputs (and enable its submit button) as the user types. The callback may be a
 * Kotlin function (no argument, or the changed field as argument), a PairAction (the changed
 * field's index and text) or a Runnable.
 */
class ValidationWatcher(private val fields: Array<EditText>, private val callback: Any) : TextWatcher {

    init {
        for (field in fields) {
            field.addTextChangedListener(this)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    @Suppress("UNCHECKED_CAST")
    override fun afterTextChanged(s: Editable?) {
        when (callback) {
            is Function0<*> -> callback.invoke()
            is Function1<*, *> -> (callback as (Any?) -> Any?).invoke(fields.firstOrNull { it.text === s })
            // (index of the edited field, its text), as the login page's ActivityCallback takes them
            is PairAction -> callback.invoke(fields.indexOfFirst { it.text === s }, s.toString())
            is Runnable -> callback.run()
        }
    }
}
