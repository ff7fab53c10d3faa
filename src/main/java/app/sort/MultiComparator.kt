/*
 * Holds several unrelated orderings in one Comparator, chosen in compare by comparatorType. Type 1
 * orders log entries by WarnFlag lookup, 2 orders layout nodes, 3 delegates to
 * LayoutComparators.ordering, 4 orders doubles, 5 orders pairs by span, 0 orders byte arrays, and
 * any other value orders SortKey values. Each branch casts both arguments to its own type, so
 * passing objects that don't match comparatorType throws ClassCastException.
 */
package app.sort

import androidx.compose.ui.node.LayoutTreeNode
import app.common.Pair2
import app.layout2.LayoutComparators
import app.log2.LogFileEntry
import app.ordering.SortKey
import app.ui.lambda2.WarnFlag

/**
 * Generic comparators used in the app.
 */
class MultiComparator(val comparatorType: Int) : Comparator<Any> {
    override fun compare(lhs: Any, rhs: Any): Int {
        return when (comparatorType) {
            1 -> {
                val n1 = lhs as LogFileEntry
                val n2 = rhs as LogFileEntry
                val info1 = WarnFlag.lookup(n1.name)
                val priority1 = info1.first
                val id1 = info1.second
                val info2 = WarnFlag.lookup(n2.name)
                val priority2 = info2.first
                val id2 = info2.second
                // A higher priority sorts first. Equal priorities sort by descending id: with ids
                // 3 and 7, 7 - 3 = 4 puts the id-7 entry first.
                when {
                    priority1 > priority2 -> -1
                    priority1 < priority2 -> 1
                    else -> id2 - id1
                }
            }
            2 -> {
                val node1 = lhs as LayoutTreeNode
                val node2 = rhs as LayoutTreeNode
                // Ordered by the z-index the nodes were placed with, with placeOrder() breaking ties.
                val z1 = node1.layoutDelegate.measureState.placeZIndex
                val z2 = node2.layoutDelegate.measureState.placeZIndex
                if (z1 == z2) {
                    node1.placeOrder().compareTo(node2.placeOrder())
                } else {
                    z1.compareTo(z2)
                }
            }
            3 -> {
                LayoutComparators.ordering.compare(lhs, rhs)
            }
            4 -> {
                (lhs as Double).compareTo(rhs as Double)
            }
            5 -> {
                val n1 = lhs as Pair2<Int, Int>
                val n2 = rhs as Pair2<Int, Int>
                        // Sorts ascending by span, second minus first. For example, (2,5) has span
                        // 3 and (1,10) has span 9, giving -6, so (2,5) comes first.
                        n1.second - n1.first - (n2.second - n2.first)
            }
            0 -> {
                // Shorter arrays first; equal lengths compare byte by byte
                val bytes1 = lhs as ByteArray
                val bytes2 = rhs as ByteArray
                if (bytes1.size == bytes2.size) {
                    for (i in bytes1.indices) {
                        val b1 = bytes1[i]
                        val b2 = bytes2[i]
                        if (b1 != b2) {
                            // Bytes are signed, so a byte of -128 sorts before 1.
                            return b1 - b2
                        }
                    }
                    0
                } else {
                    // The shorter array is smaller whatever its contents; sizes 2 and 5 give -3.
                    bytes1.size - bytes2.size
                }
            }

            else -> {
                // Reached by any comparatorType outside 0 to 5.
                lhs as SortKey
                rhs as SortKey
                    lhs.value.compareTo(rhs.value)
            }


        }
    }
}
