package fantastic

/**
 * The progress steps of a predictive back gesture, by kind: 0 the gesture started, so the newest
 * enabled slot becomes the one in progress; 1 the gesture moved on, which a slot takes no note of.
 */
internal class RecalcTask(
    private val dispatcher: OnBackPressedDispatcher,
    private val kind: Int
) : (BackEventCompat) -> Unit {
    override fun invoke(backEvent: BackEventCompat) {
        when (kind) {
            0 -> dispatcher.currentCallback = dispatcher.callbacks.lastOrNull { it.enabled }
            else -> {}
        }
    }
}
