package app.core2

import app.exec.AppExecutors

/**
 * A node of the modifier chain. Nodes that take pointer input override [onPointerEvent], which
 * the hit path calls once per pass (0 initial, 1 main, 2 final) for the events of the pointers
 * that hit them, and [onCancelPointerInput] when the gesture is cancelled. Other nodes ignore both.
 * It is a [ModifierNode] (bring-into-view nodes extend it and read modifier locals through it).
 */
abstract class SortieIterator : ModifierNode() {
    open fun onPointerEvent(event: AppExecutors, pass: Int) {
    }

    open fun onCancelPointerInput() {
    }
}
