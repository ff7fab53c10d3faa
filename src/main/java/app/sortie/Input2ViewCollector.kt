/*
 * Suspending extension that only runs repeatStepLoop on this Input2View.
 */
package app.sortie

import com.ixdenix.ags.view.widget.Input2View

suspend fun Input2View.collectInput2View() {
    repeatStepLoop()
}
