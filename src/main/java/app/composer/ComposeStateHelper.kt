package app.composer

import androidx.compose.runtime.SnapshotMutationPolicy
import app.session.TypeList

/** Failures of the composition runtime's own bookkeeping. */
object ComposeStateHelper {
    /** Throws: [message] names a state the runtime never expects to reach. */
    @JvmStatic
    fun fail(message: String): Nothing =
        throw IllegalStateException("Compose Runtime internal error: $message")

    /** A Compose state of [value] under [policy] (the runtime's mutableStateOf), as a session keeps it. */
    @JvmStatic
    fun stateOf(value: Any?, policy: SnapshotMutationPolicy<Any?>): TypeList = TypeList(value, policy)

    /**
     * The changed flags a restarted group passes on (the runtime's updateChangedFlags): in every
     * 3-bit slot "different" becomes "same", and "same" and "static" are kept.
     */
    @JvmStatic
    fun updateChangedFlags(flags: Int): Int {
        val lowBits = flags and 306783378
        val highBits = flags and 613566756
        return (flags and -920350135) or (lowBits or (highBits shr 1)) or ((lowBits shl 1) and highBits)
    }
}
