package resolve

import app.functions.Transformer
import app.util.CoroutineRunner
import app.util.Resolver

/** Reading what a scope holds (the descriptors' getContributedDescriptors with its default arguments). */
object ScopeDescriptors {
    /** The filter that lets every name through. */
    private val ALL_NAMES = Transformer { true }

    /**
     * The declarations of [scope] of the kinds [kindFilter] lets through, of every name; bit 1 of
     * [defaults] stands for the default filter, every kind, in place of [kindFilter].
     */
    @JvmStatic
    fun contributed(scope: Resolver, kindFilter: CoroutineRunner?, defaults: Int): Collection<Any?> {
        val kinds = if ((defaults and 1) != 0) CoroutineRunner.ALL else kindFilter!!
        return scope.collectEntries(kinds, ALL_NAMES)
    }
}
