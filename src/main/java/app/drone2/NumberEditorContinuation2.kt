/*
 * A suspend step that runs runRepeat on the NumberEditorView it was given.
 */
package app.drone2

import com.ixdenix.ags.ui.widget.NumberEditorView

class NumberEditorContinuation2(private val view: NumberEditorView) {
    suspend fun invokeSuspend() {
        view.runRepeat()
    }
}
