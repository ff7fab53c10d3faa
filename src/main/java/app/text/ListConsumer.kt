/*
 * Two shared callbacks picked by kind. IGNORE_LIST only casts its argument to a List. REJECT_EDIT
 * casts to EditOperation and then always throws.
 */
package app.text

import kotlin.jvm.internal.Lambda

class ListConsumer(arity: Int, private val kind: Int) : Lambda<Unit>(arity), (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // A non-list argument fails here with ClassCastException.
            0 -> value as List<*>
            else -> {
                value as EditOperation
                // Always fails
                throw NullPointerException()
            }
        }
    }

    companion object {
        @JvmField
        val IGNORE_LIST = ListConsumer(1, 0)
        @JvmField
        val REJECT_EDIT = ListConsumer(1, 1)
    }
}
