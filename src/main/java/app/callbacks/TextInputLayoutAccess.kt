package app.callbacks

import android.text.Editable
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textfield.TextInputLayoutInternals

/*
 * TextInputLayout's members under the short names TextInputWatcher's mode 0 (the layout's own
 * edit-text watcher) uses: [S] the restoring-saved-state flag, [static_] the label-state update,
 * [native_] the counter flag, [super_] the counter update, [finally_] the placeholder flag,
 * [switch_] the placeholder update.
 */

internal val TextInputLayout.S: Boolean
    get() = TextInputLayoutInternals.isRestoringSavedState(this)

internal fun TextInputLayout.static_(animate: Boolean, force: Boolean) {
    TextInputLayoutInternals.updateLabelState(this, animate, force)
}

internal val TextInputLayout.native_: Boolean
    get() = TextInputLayoutInternals.isCounterEnabled(this)

internal fun TextInputLayout.super_(text: Editable?) {
    TextInputLayoutInternals.updateCounter(this, text)
}

internal val TextInputLayout.finally_: Boolean
    get() = TextInputLayoutInternals.isPlaceholderEnabled(this)

internal fun TextInputLayout.switch_(text: Editable?) {
    TextInputLayoutInternals.updatePlaceholderText(this, text)
}
