/*
 * Cancels a back callback. It removes the slot from the dispatcher, clears currentCallback if it
 * pointed there, and detaches itself from the slot's listeners. It then runs the slot's stored
 * callback once and clears it, so a repeat cancel does not run it again.
 */
package fantastic

import app.ui.events.ListenerSlot

internal class OnBackPressedCancellable(
    private val onBackPressedDispatcher: OnBackPressedDispatcher,
    private val onBackPressedCallback: ListenerSlot
) : Cancellable {
    override fun cancel() {
        onBackPressedDispatcher.callbacks.remove(onBackPressedCallback)
        if (onBackPressedDispatcher.currentCallback == onBackPressedCallback) {
            onBackPressedDispatcher.currentCallback = null
        }
        onBackPressedCallback.listeners.remove(this)
        onBackPressedCallback.callback?.invoke()
        onBackPressedCallback.callback = null
    }
}
