/*
 * Satisfied when owner.matches accepts the ref's element, read anew on every check, together with
 * index.
 */
package app.runtime

import app.layout.Condition
import kotlin.jvm.internal.Ref

class StateCondition(
    val owner: StateTracker,
    val ref: Ref.ObjectRef<*>,
    val index: Int
) : Condition {
    override fun isSatisfied(): Boolean {
        val state = ref.element as TrackedState?
        return owner.matches(state, index)
    }
}
