package state

import androidx.compose.runtime.SnapshotMutationPolicy

/** Makes snapshot states. */
object StateFactory {
    /** A state holding [value] whose changes are judged by [policy]. */
    @JvmStatic
    fun mutableStateOf(value: Any?, policy: SnapshotMutationPolicy<Any?>): MutableState =
        androidx.compose.runtime.mutableStateOf(value, policy)
}
