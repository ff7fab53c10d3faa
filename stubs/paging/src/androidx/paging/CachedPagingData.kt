// Stand-in for androidx.paging's cachedIn (the paging library is not served): the last page set
// is kept in the scope and replayed to every new collector.
package androidx.paging

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

/** Shares this flow in [scope], replaying the latest page set, so a new collector does not reload. */
fun <T> Flow<PagingData<T>>.cachedIn(scope: CoroutineScope): Flow<PagingData<T>> =
    shareIn(scope, SharingStarted.Lazily, 1)
