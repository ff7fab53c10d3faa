package app.lazy

import app.runtime.Region

/** What a lazy list measured in one pass: the keys of its items ([model]) and the items by index. */
interface Group2 {
    interface Model {
        /** The index of each item key in this pass (-1 for a key the list no longer has). */
        val emitter: Region
    }

    val model: Model

    /** The measured item at [index]. */
    fun itemAt(index: Int): Batch
}
