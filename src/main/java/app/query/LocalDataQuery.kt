package app.query

import app.block.AppDatabaseHolder
import com.ixdenix.ags.model.BlockPlan
import kotlinx.coroutines.flow.FlowCollector
import session.UserSession

/**
 * A flow body over the device's own database (kind 2, the only kind): emits the blocks the
 * logged-in user keeps on this device, as plans; nothing is emitted when nobody is logged in.
 */
class LocalDataQuery(val kind: Int, completion: Any?) : suspend (FlowCollector<List<BlockPlan>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<List<BlockPlan>>) {
        val userId = UserSession.userInfo?.userId ?: return
        val drafts = AppDatabaseHolder.db.blockDao().findBlocksByUserId(userId)
        collector.emit(drafts.map { it.toBlockPlan() })
    }
}
