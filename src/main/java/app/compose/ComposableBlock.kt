package app.compose

import app.functions.PairAction

/**
 * A composable lambda kept under a source [key]: [tracked] lambdas are re-run when the block they
 * hold is replaced. [block] is the function (a FunctionN) that renders the content.
 */
class ComposableBlock(@JvmField val key: Int, @JvmField val tracked: Boolean, @JvmField var block: Any?) : PairAction {
    /** Replaces the held lambda (a tracked block then renders the new one). */
    fun update(block: Any?) {
        this.block = block
    }

    /** Runs the held lambda with [args]; a block of another arity gets only the arguments it takes. */
    fun invoke(vararg args: Any?): Any? = when (val b = block) {
        is Function0<*> -> b.invoke()
        is Function1<*, *> -> (b as Function1<Any?, Any?>).invoke(args.getOrNull(0))
        is Function2<*, *, *> -> (b as Function2<Any?, Any?, Any?>).invoke(args.getOrNull(0), args.getOrNull(1))
        is Function3<*, *, *, *> -> (b as Function3<Any?, Any?, Any?, Any?>).invoke(args.getOrNull(0), args.getOrNull(1), args.getOrNull(2))
        else -> null
    }

    /** Runs the held lambda with the composer and changed flags, as a composable lambda is run. */
    override fun invoke(first: Any?, second: Any?): Any? = invoke(*arrayOf(first, second))
}
