/*
 * Every query below forwards to the Node that delegate returns, so the computation runs only when
 * one of them is first called, not at construction.
 */
package types

import app.types.BuiltOptions
import app.types.Node
import app.types.PlanListener
import app.types.VersionRequirementBuilder
import descriptors.TypeConstructor
import storage.StorageManager

/** A type computed on first use by [computation] and answering through it from then on. */
class LazyType(storageManager: StorageManager, @JvmField val computation: () -> Node) : Node() {
    /**
     * All overrides call this memoized wrapper rather than computation itself, so they share one
     * computed Node.
     */
    private val delegate: () -> Node = storageManager.memoize(computation)

    override fun isMarkedNullable(): Boolean = delegate().isMarkedNullable()

    override fun getConstructor(): TypeConstructor = delegate().getConstructor()

    override fun getArguments(): List<PlanListener> = delegate().getArguments()

    override fun getAttributes(): BuiltOptions = delegate().getAttributes()

    override fun builder(): VersionRequirementBuilder = delegate().builder()

    /**
     * Printing or logging the type also forces the computation.
     */
    override fun toString(): String = delegate().toString()
}
