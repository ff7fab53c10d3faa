package app.block2

import app.block.AppDatabaseHolder
import com.google.gson.Gson
import com.ixdenix.ags.model.SortieRoute
import kotlinx.coroutines.flow.FlowCollector

/**
 * 保存规划航线
 *
 * @param blockId 块 ID
 * @param sortieId 航次 ID
 * @param sortieStatus 航次状态
 */
suspend fun RouteSaver(scope: FlowCollector<Int>, blockId: Long, sortieId: String, sortieStatus: Int, route: SortieRoute) {
    val dao = AppDatabaseHolder.db.blockDao()
    val gson = Gson()
    val plans = gson.toJson(route)
    val time = System.currentTimeMillis()
    // The whole route is stored as Gson JSON, which BlockRouteLoader reads back into SortieRoute.
    dao.fetchCreate(blockId, sortieId, sortieStatus, plans, time)
    scope.emit(1)
}
