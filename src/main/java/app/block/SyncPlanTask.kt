package app.block

import app.blocks.AppState
import com.galbedex.rcsdk.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SyncPlanTask {
    suspend fun sync(): Boolean {
        var isSuccess = false

        try {
            // The current plan is reloaded whether the sync succeeds or fails, so the app state
            // always gets the latest stored copy.
            AppDatabaseHolder.initialize()
            Logger.info("sync success")
            reloadCurrentPlan()
            isSuccess = true
        } catch (e: Exception) {
            Logger.info("sync failed: $e")
            reloadCurrentPlan()
        }

        return isSuccess
    }

    // Reloads the current block plan and its plan from the database and hands it to the app state;
    // the DAO queries run on the IO dispatcher, as sync is called on the main one
    private suspend fun reloadCurrentPlan() = withContext(Dispatchers.IO) {
        // With no current block plan the lookup uses id 0, and a missing draft means nothing is
        // posted.
        val localBlockId = AppState.currentBlockPlan?.localBlockId ?: 0L
        val db = AppDatabaseHolder.db
        val blockDao = db.blockDao()

        val naviDao = db.naviDao()
        val blockDraft = blockDao.findBlock(localBlockId)
        val blockPlan = blockDraft?.toBlockPlan()

        // A local plan id of 0 means no navigation plan is linked, so the navi lookup is skipped.
        if (blockPlan != null && blockPlan.localPlanId != 0L) {
            val planDraft = naviDao.findNavi(blockPlan.localPlanId)
            val plan = planDraft?.toPlan()
            blockPlan.plan = plan
        }

        blockPlan?.let { AppState.planUpdates.add(it) }
    }
}
