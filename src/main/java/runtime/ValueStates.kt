package runtime

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy

/** A read-only observable value (a Compose State). */
typealias ValueState = State<Any?>

/** An observable value that can be set (a Compose MutableState). */
typealias MutableValueState = MutableState<Any?>

/** The change policies of observable values. */
object StatePolicies {
    /** A new value counts as a change when it is not equal to the old one. */
    @JvmField
    val DEFAULT: SnapshotMutationPolicy<Any?> = structuralEqualityPolicy()
}

/** A new observable value starting at value. */
fun mutableValueOf(value: Any?, policy: SnapshotMutationPolicy<Any?>): MutableValueState = mutableStateOf(value, policy)
