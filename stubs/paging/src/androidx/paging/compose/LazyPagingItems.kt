// Stand-in for androidx.paging:paging-compose's LazyPagingItems and collectAsLazyPagingItems
// (the paging library is not served): it collects the page sets of a flow into Compose state.
package androidx.paging.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/** The items of the latest page set of [flow]; reading them from Compose recomposes on change. */
class LazyPagingItems<T> internal constructor(private val flow: Flow<PagingData<T>>) {

    private var items: List<T> by mutableStateOf(emptyList())

    /** Bumped by [refresh] to collect the flow again. */
    internal var generation: Int by mutableStateOf(0)

    val itemCount: Int
        get() = items.size

    /** The item at [index], or null when it is not loaded. */
    operator fun get(index: Int): T? = items.getOrNull(index)

    fun peek(index: Int): T? = items.getOrNull(index)

    val itemSnapshotList: List<T>
        get() = items

    /** Collects the flow again from the start. */
    fun refresh() {
        generation++
    }

    internal suspend fun collectPagingData() {
        flow.collectLatest { items = it.items }
    }
}

@Composable
fun <T> Flow<PagingData<T>>.collectAsLazyPagingItems(): LazyPagingItems<T> {
    val lazyPagingItems = remember(this) { LazyPagingItems(this) }
    LaunchedEffect(lazyPagingItems, lazyPagingItems.generation) {
        lazyPagingItems.collectPagingData()
    }
    return lazyPagingItems
}
