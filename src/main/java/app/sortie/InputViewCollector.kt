/*
 * Suspending extension that only runs repeatWhilePressed on this InputView.
 */
package app.sortie

import com.ixdenix.ags.view.widget.InputView

suspend fun InputView.collectInputView() {
    repeatWhilePressed()
}
