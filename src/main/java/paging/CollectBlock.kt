package paging

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import sources.FlowSource

/** Collects flow number index of source for owner, inside the scope withScope opens. */
class CollectBlock(
    @JvmField val owner: Any,
    @JvmField val index: Int,
    @JvmField val source: FlowSource,
    @JvmField val completion: Continuation<Any?>?
) {
    suspend fun run(scope: CoroutineScope) {
        source.collect(index, owner)
    }
}
