/*
 * Implements SharedConstants by looping, in each method, over an empty list of inner
 * SharedConstants. Every list-returning method therefore returns a new, empty ArrayList. Methods
 * that take a result or symbols argument leave it untouched. The class keeps no state, so its
 * methods may be called in any order and any number of times.
 */
package app.composite.checks

import app.block.DatabaseHandle
import app.context.Context2
import app.remote.NaviInsertAdapter
import n4.Tag
import app.names.Key

// Forwards every request to its inner checkers, of which there are none
class CompositeChecker() : SharedConstants {
    /**
     * Each call allocates a fresh list, so callers may modify the result without affecting later
     * calls.
     */
    override fun collectDescriptors(contextReceiver: DatabaseHandle, thisDescriptor: Context2): ArrayList<Any?> {
        val result = ArrayList<Any?>()
        for (inner in emptyList<SharedConstants>()) {
            result.addAll(inner.collectDescriptors(contextReceiver, thisDescriptor))
        }
        return result
    }

    override fun collectFunctionDescriptors(contextReceiver: DatabaseHandle, thisDescriptor: Context2): ArrayList<Any?> {
        val result = ArrayList<Any?>()
        for (inner in emptyList<SharedConstants>()) {
            result.addAll(inner.collectFunctionDescriptors(contextReceiver, thisDescriptor))
        }
        return result
    }

    /**
     * result may be null; because the loop body never runs, null is accepted without error.
     */
    override fun collectNamedDescriptors(contextReceiver: DatabaseHandle, thisDescriptor: Context2, name: Key, result: ArrayList<Any?>?) {
        for (inner in emptyList<SharedConstants>()) {
            inner.collectNamedDescriptors(contextReceiver, thisDescriptor, name, result)
        }
    }

    /**
     * The access descriptor type here is NaviInsertAdapter rather than Context2, matching the
     * interface signature.
     */
    override fun collectSyntheticDescriptors(contextReceiver: DatabaseHandle, thisDescriptor: NaviInsertAdapter): ArrayList<Any?> {
        val result = ArrayList<Any?>()
        for (inner in emptyList<SharedConstants>()) {
            result.addAll(inner.collectSyntheticDescriptors(contextReceiver, thisDescriptor))
        }
        return result
    }

    /**
     * Nothing is added to result, so callers see only what they put in before the call.
     */
    override fun collectDescriptorsInto(contextReceiver: DatabaseHandle, thisDescriptor: Context2, result: ArrayList<Any?>?) {
        for (inner in emptyList<SharedConstants>()) {
            inner.collectDescriptorsInto(contextReceiver, thisDescriptor, result)
        }
    }

    /**
     * The Tag result is passed through to inner checkers only, so with none it is never read or
     * written.
     */
    override fun collectAnnotations(contextReceiver: DatabaseHandle, thisDescriptor: Context2, name: Key, result: Tag?) {
        for (inner in emptyList<SharedConstants>()) {
            inner.collectAnnotations(contextReceiver, thisDescriptor, name, result)
        }
    }

    /**
     * symbols is left exactly as given, whether it is null or a list.
     */
    override fun collectNamedSymbols(contextReceiver: DatabaseHandle, access: NaviInsertAdapter, name: Key, symbols: ArrayList<Any?>?) {
        for (inner in emptyList<SharedConstants>()) {
            inner.collectNamedSymbols(contextReceiver, access, name, symbols)
        }
    }
}
