// Stand-in for androidx.paging:paging-common's PagingData (the paging library is not served):
// here a page set is just the list of items loaded so far.
package androidx.paging

/** The items of one paged list, as loaded so far. */
class PagingData<T> internal constructor(val items: List<T>) {

    companion object {
        @JvmStatic
        fun <T> empty(): PagingData<T> = PagingData(emptyList())

        @JvmStatic
        fun <T> from(data: List<T>): PagingData<T> = PagingData(ArrayList(data))
    }
}
