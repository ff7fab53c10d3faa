package fantastic

/**
 * Something registered that can be taken back again, such as a back callback added to an
 * [OnBackPressedDispatcher].
 */
internal interface Cancellable {
    /** Takes the registration back; calling it again does nothing more. */
    fun cancel()
}
