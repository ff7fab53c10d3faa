package app.state

import app.block.NativeBridge
import app.dispatch2.FunctionAdapter

/**
 * A registry of saveable values: callbacks registered under a key give the values to save, and a
 * value restored under a key is handed out once.
 */
interface NaviInsertAdapter {
    /** Registers [callback] under [key] and returns the entry of that registration. */
    fun register(key: String, callback: FunctionAdapter): NativeBridge

    /** The next value restored under [key], or null when none is left. */
    fun takeRestored(key: String): Any?

    /** Whether [value] can be kept in the saved state. */
    fun canSave(value: Any?): Boolean
}
