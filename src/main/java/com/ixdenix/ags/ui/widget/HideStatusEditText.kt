/*
 * An editable text view that reacts to a back key release delivered before the input method by
 * hiding the status host that InputContentUtils finds for it.
 */
package com.ixdenix.ags.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import app.drone2.EditTextStatusListener
import app.drone2.EditorActionDispatcher
import app.ui.InputContentUtils
import view.ContentHost

class HideStatusEditText(context: Context, attr: AttributeSet) : ContentHost(
    context,
    attr,
    0
) {
    /**
     * This is set only through the setOnEditorActionListener overload that takes an
     * EditTextStatusListener.
     */
    var editorActionListener : EditTextStatusListener? = null
        private set
    companion object {
        const val defaultFlags  = 0
    }
    init {
        setOnEditorActionListener(EditorActionDispatcher(context, this, defaultFlags))
    }

    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        if (null != event && event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_BACK) {
            InputContentUtils.findStatusHost(this)?.hide()
        }
        // After the host is hidden, the event is still passed on to the superclass handling.
        return super.dispatchKeyEventPreIme(event)
    }
    fun setOnEditorActionListener(l: EditTextStatusListener) {
        this.editorActionListener = l
    }
}
