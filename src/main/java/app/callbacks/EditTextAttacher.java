/*
 * Keeps an EditTextHolder bound to the layout's current EditText. It removes the text watcher from
 * the previous field and clears that field's focus listener only when it is the end icon
 * container's. It then adds the watcher to the new field, passes it to the container and reapplies
 * focus listeners.
 */
package app.callbacks;

import com.google.android.material.textfield.TextInputLayout;

public final class EditTextAttacher {
    public final EditTextHolder holder;

    public EditTextAttacher(EditTextHolder holder) {
        this.holder = holder;
    }

    public void onEditTextAttached(TextInputLayout textInputLayout) {
        EditTextHolder delegate = this.holder;
        // An unchanged field, both null included, returns early so no listener is attached twice.
        if (delegate.editText == textInputLayout.getEditText())
            return;
        if (delegate.editText != null) {
            delegate.editText.removeTextChangedListener(delegate.textWatcher);
            if (delegate.editText.getOnFocusChangeListener() == delegate.getEndIconContainer().getOnEditTextFocusChangeListener())
                delegate.editText.setOnFocusChangeListener(null);
        }
        delegate.editText = textInputLayout.getEditText();
        if (delegate.editText != null)
            delegate.editText.addTextChangedListener(delegate.textWatcher);

        delegate.getEndIconContainer().onEditTextAttached(delegate.editText);
        delegate.applyFocusListeners(delegate.getEndIconContainer());
    }
}
