/*
 * Deletes the block with the given id, then always emits 1.
 */
package app.block2

import app.block.AppDatabaseHolder
import kotlinx.coroutines.flow.FlowCollector

suspend fun removePlanSuspend(id: Long, collector: FlowCollector<Int>) {
    val dao = AppDatabaseHolder.database.blockDao()
    dao.remove(id)
    collector.emit(1)
}
