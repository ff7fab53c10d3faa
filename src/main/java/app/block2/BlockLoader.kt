/*
 * Looks up one block by ID in the local database and emits it, or null.
 */
package app.block2

import app.block.AppDatabaseHolder
import com.ixdenix.ags.model.Block
import kotlinx.coroutines.flow.FlowCollector

/**
 * 根据 ID 查询块信息
 */
suspend fun BlockLoader(scope: FlowCollector<Block?>, blockId: Long) {
    val dao = AppDatabaseHolder.db.blockDao()
    // When no row matches, null is emitted instead of failing.
    val block = dao.findBlock(blockId)?.toBlock()
    scope.emit(block)
}
