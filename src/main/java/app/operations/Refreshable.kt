package app.operations

import androidx.fragment.app.Fragment

/**
 * A pending step of a fragment transition (the fragment manager's special-effects operation): the
 * fragment it moves ([operation]), the visibility its view must end in ([kind]: View.VISIBLE,
 * INVISIBLE or GONE), and the effects (animations, transitions) still running for it ([pending]).
 * When the last effect is removed, [onEmpty] completes the step.
 */
interface Refreshable {
    val operation: Fragment?
    val kind: Int
    val pending: MutableSet<Any?>
    fun onEmpty()

    /** Cancels the step: its cancellation signal fired before the effects finished. */
    fun refresh()
}
