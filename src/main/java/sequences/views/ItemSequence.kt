package sequences.views

/** A [Sequence] whose items are of type [T]. */
interface ItemSequence<out T> : Sequence
