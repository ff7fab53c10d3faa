/*
 * Deletes every stored block for one user, then emits null once that is done.
 */
package app.block2

import app.block.AppDatabaseHolder
import kotlinx.coroutines.flow.FlowCollector

class ClearUserBlocks(
    private val userId: Long
) {
    suspend operator fun invoke(
        collector: FlowCollector<Any?>
    ) {
        AppDatabaseHolder.clearBlocksForUser(userId)
        collector.emit(null)
    }
}
