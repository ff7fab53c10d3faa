package sequences.views

import app.functions.Transformer

/**
 * The "is null" predicate: a [FilteringSequence] built with inclusive = false and this predicate
 * keeps only the non-null items.
 */
class SequenceMode private constructor() : Transformer {
    override fun invoke(arg: Any?): Any = arg == null

    companion object {
        @JvmField
        val INSTANCE = SequenceMode()
    }
}
