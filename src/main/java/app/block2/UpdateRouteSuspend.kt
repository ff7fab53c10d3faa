/*
 * Records a work session on an unfinished block. The new work points are added to the stored work
 * routes as one more segment, and the areas, drug amount, additional data, sorties JSON and the
 * current time are written back. Finished or missing blocks are left unchanged, but the callback
 * still runs and 1 is still emitted.
 */
package app.block2

import app.block.AppDatabaseHolder
import com.google.gson.Gson
import com.ixdenix.ags.model.WorkRoute
import geo.BreakPoint
import kotlinx.coroutines.flow.FlowCollector

suspend fun updateRouteSuspend(
    longExtra: Long,
    workArea: Double,
    naviArea: Double,
    workDrug: Int,
    additional: String,
    sorties: com.ixdenix.ags.model.SortieRoute?,
    workPoints: List<BreakPoint>,
    action: suspend () -> Unit,
    collector: FlowCollector<Int>
) {
    val dao = AppDatabaseHolder.database.blockDao()
    dao.findBlock(longExtra)?.also {
        if (it.finish == 0) {
            val gson = Gson()
            // When the stored routes give null, a new empty route list is used before the points
            // are added.
            val workRoute = (WorkRoute.fromString(it.workRoutes) ?: WorkRoute(arrayListOf())).also { work ->
                work.workRoute.add(workPoints)
            }

            dao.updateResult(longExtra, (System.currentTimeMillis()), workArea, naviArea, workDrug, additional,
                if (sorties == null) "" else (gson.toJson(sorties)),
                workRoute.toString()
            )
        }
    }
    action()
    collector.emit(1)
}
