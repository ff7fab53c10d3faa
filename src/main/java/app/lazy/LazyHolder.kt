package app.lazy

import app.functions.Transformer

/**
 * The content of a lazy list: [block] is the list's builder, run once on this holder, which
 * appends its runs of items to [content].
 */
internal class LazyHolder(block: Transformer) {
    @JvmField
    val content = IntervalList()

    init {
        block.invoke(this)
    }

    /** Adds [count] items; [key] gives the key of a local index, [itemContent] its content. */
    fun items(count: Int, key: Transformer?, itemContent: Transformer) {
        content.addInterval(count, ListInterval(key, itemContent))
    }
}
