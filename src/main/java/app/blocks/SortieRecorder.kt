package app.blocks

import androidx.lifecycle.Observer
import app.block.AppDatabaseHolder
import app.block2.sortieHandlerSuspend
import app.ui.lambda2.OnConfirmListener
import com.ixdenix.ags.model.Sortie
import com.ixdenix.ags.model.TrackNode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import session.UserSession

/**
 * Records the current drone's sortie from its telemetry (AgsApp registers it on
 * [DroneController.flying]): the air flag turning on starts it, each attitude report in the air adds
 * the drone's position to its track (a point a second), and the landing stores it in the sortie
 * table (with the plan flown and its block), lets [sortieHandlerSuspend] fill in its block's areas
 * and posts it as OnConfirmListener kind 28 does: AgsApp.onSortie uploads it (createSortie), the
 * work map shows its summary.
 */
object SortieRecorder : Observer<Boolean> {
    private var startTime = 0L
    private var lastPoint = 0L
    private val track = ArrayList<String>()

    override fun onChanged(value: Boolean) {
        val now = System.currentTimeMillis()
        if (value) {
            if (startTime == 0L) { startTime = now; track.clear() }
            val imu = AppState.attitudeLiveData.value
            if (imu != null && now - lastPoint >= 1000) {
                lastPoint = now
                track.add(TrackNode(imu.longitude, imu.latitude, imu.altitude).toString())
            }
            return
        }
        if (startTime == 0L) return
        val plan = AppState.currentPlan
        // A plan flown names its block by the plan's ids, else by the block picked for it (a plan made
        // on the plan page keeps none): the local ids for the device, the cloud's for the upload.
        val block = if (plan != null) AppState.blockPlan else null
        val sortie = Sortie(0, 0, AppState.liveData.value?.sprayWidth?.toFloat() ?: plan?.width ?: 0f, 0, 0f,
            AppState.sortieLive.value ?: 0f, track.joinToString(";"), "", "", plan?.localPlanId ?: 0,
            plan?.localBlockId?.takeIf { it != 0L } ?: block?.localBlockId ?: 0, plan?.planId ?: 0,
            plan?.blockId?.takeIf { it != 0L } ?: block?.blockId ?: 0, "",
            AppState.versionState.value?.serial ?: "", startTime, (now - startTime).toInt(), 0, 0, 0, UserSession.user?.userId ?: 0)
        startTime = 0L
        GlobalScope.launch(Dispatchers.IO) {
            sortie.id = AppDatabaseHolder.insertSortie(sortie)
            sortieHandlerSuspend(sortie) { OnConfirmListener(28, it).invoke(null) }
        }
    }
}
