package fantastic

/**
 * The end steps of a back gesture, by kind: 0 and 2 the back was invoked and is dispatched; 1 the
 * gesture was cancelled, so no slot is in progress any more.
 */
internal class CallbackDefaults(
    private val dispatcher: OnBackPressedDispatcher,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> dispatcher.currentCallback = null
            else -> dispatcher.dispatchOnBackPressed()
        }
    }
}
