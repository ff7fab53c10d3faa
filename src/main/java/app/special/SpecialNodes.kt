package app.special

import app.util.ProviderContract
import node.DelegatingNode
import resolve.ScopeDescriptors

/** Static helpers ThunkLambda calls: the focus test of a delegating node, the members of a scope. */
object SpecialNodes {
    /** Whether [node] can take the focus, as its focus properties say. */
    @JvmStatic
    fun isFocusable(node: DelegatingNode): Boolean = node.focusProperties().focusable

    /** The declarations of [scope] of the kinds [kindFilter] lets through (bit 1 of [defaults]: every kind). */
    @JvmStatic
    fun getMembers(scope: ProviderContract, kindFilter: app.util.CoroutineRunner?, defaults: Int): Collection<Any?> =
        ScopeDescriptors.contributed(scope, kindFilter, defaults)
}
