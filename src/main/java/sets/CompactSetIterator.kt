package sets

/** Walks a [CompactSet] in insertion order; [remove] drops the value last returned. */
class CompactSetIterator<E>(private val set: CompactSet<E>) : MutableIterator<E> {
    private var index = 0

    override fun hasNext(): Boolean = index < set.count

    @Suppress("UNCHECKED_CAST")
    override fun next(): E {
        if (index >= set.count) throw NoSuchElementException()
        return set.elements[index++] as E
    }

    override fun remove() {
        check(index > 0)
        set.removeAt(--index)
    }
}
