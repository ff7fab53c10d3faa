/*
 * Reads a block's stored planned-route JSON and emits it parsed as a SortieRoute, or null when
 * there is none.
 */
package app.block2

import app.block.AppDatabaseHolder
import com.google.gson.Gson
import com.ixdenix.ags.model.SortieRoute
import kotlinx.coroutines.flow.FlowCollector

/**
 * 根据块ID查询规划航线
 */
suspend fun BlockRouteLoader(scope: FlowCollector<SortieRoute?>, blockId: Long) {
    val dao = AppDatabaseHolder.db.blockDao()
    val gson = Gson()
    // SELECT plan_routes FROM block WHERE _id = ? AND is_delete = 0
    val json: String? = dao.fetchRoute(blockId)
    // Null or empty JSON yields null without calling Gson.
    val route: SortieRoute? = json?.takeUnless { it.isNullOrEmpty() }?.let { gson.fromJson(it, SortieRoute::class.java) }
    scope.emit(route)
}
