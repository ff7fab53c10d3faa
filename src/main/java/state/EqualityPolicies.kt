package state

import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.structuralEqualityPolicy

/** When a new value of a state counts as a change. */
object EqualityPolicies {
    /** Equal by equals(): writing an equal value is no change. */
    @JvmField
    val STRUCTURAL: SnapshotMutationPolicy<Any?> = structuralEqualityPolicy()
}
