/*
 * Runs one of several actions chosen by kind. Kinds 0 and 1 recompute the dispatcher's enabled
 * callbacks, kind 2 sets App.loadingState true, and kind 3 or any other sets it false.
 */
package fantastic

import coroutine.App

internal class CallbackReference(private val kind: Int, private val receiver: Any) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> ((receiver as OnBackPressedDispatcher)).updateEnabledCallbacks()
            1 -> ((receiver as OnBackPressedDispatcher)).updateEnabledCallbacks()
            2 -> ((receiver as App).loadingState).setValue(true)
            3 -> ((receiver as App).loadingState).setValue(false)
            else -> ((receiver as App).loadingState).setValue(false)
        }
    }
}
