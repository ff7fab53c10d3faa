/*
 * Holds one listener slot: kind, payload, an optional callback, and a thread-safe listener list.
 */
package app.ui.events

import java.util.concurrent.CopyOnWriteArrayList

class ListenerSlot(var enabled: Boolean) {

    var kind: Int = 0

    var payload: Any? = null

    var callback: (() -> Unit)? = null

    val listeners = CopyOnWriteArrayList<Any?>()

    constructor(kind: Int, payload: Any?) : this(false) {
        this.kind = kind
        this.payload = payload
    }

    /**
     * An owner fragment makes the slot enabled, with kind 0.
     */
    constructor(owner: BaseFragment) : this(true) {
        this.kind = CHILD_KIND
        this.payload = owner
    }

    private companion object {
        const val CHILD_KIND = 0
    }
}
