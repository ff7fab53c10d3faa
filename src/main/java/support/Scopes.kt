package support

import kotlinx.coroutines.coroutineScope
import paging.CollectBlock

/** Runs block in a new coroutine scope and returns when it and its children are done. */
suspend fun withScope(block: CollectBlock) {
    coroutineScope { block.run(this) }
}
