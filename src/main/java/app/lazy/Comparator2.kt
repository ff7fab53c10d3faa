package app.lazy

import app.runtime.Region

/**
 * Orders measured items by the index [indices] gives their keys: ascending for [order] 0,
 * descending for 1 (so the item farthest from the edge it moves towards comes first).
 */
class Comparator2(private val indices: Region, private val order: Int) : Comparator<Batch> {
    override fun compare(a: Batch, b: Batch): Int {
        val ia = indices.getValue(a.key)
        val ib = indices.getValue(b.key)
        return if (order == 1) ib.compareTo(ia) else ia.compareTo(ib)
    }
}
