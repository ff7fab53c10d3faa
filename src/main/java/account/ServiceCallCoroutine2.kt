package account

import app.block.AppDatabaseHolder

internal object ServiceCallCoroutine2 {
    suspend fun request(ids: String) = DroneApiRepository.service.requestByIds(ids)

    suspend fun query(ids: String) = DroneApiRepository.service.queryByIds(ids)

    /**
     * This calls the same endpoint as query.
     */
    suspend fun requery(ids: String) = DroneApiRepository.service.queryByIds(ids)

    suspend fun fetch(ids: String) = DroneApiRepository.service.fetchByIds(ids)

    suspend fun load(ids: String) = DroneApiRepository.service.loadByIds(ids)

    suspend fun submit(ids: String) = DroneApiRepository.service.submitByIds(ids)

    // Removes the blocks on the server first, then deletes each local row by id.
    suspend fun deleteBlocks(ids: String) {
        // The server call runs first, so if it throws, no local rows are deleted.
        DroneApiRepository.service.deleteBlocks(DeleteBlock(ids))
        // The ids are comma-separated, and each piece must parse as a Long. Otherwise this throws
        // after the server removal has already happened.
        for (id in ids.split(",")) {
            AppDatabaseHolder.db.blockDao().deleteBlocks(id.toLong())
        }
    }

    /**
     * The request of a drone's lists, as DroneApiRepository.requestWithNetworkCheck takes it (the
     * drone screen's view model): [kind] 5 the users of drone [droneId], 6 its teams.
     * [completion] is unused (always null).
     */
    operator fun invoke(kind: Int, completion: Any?, droneId: String): suspend () -> retrofit2.Response<List<*>> = {
        retrofit2.Response.success(
            if (kind == 5) App.service.getDroneUsers(droneId) else App.service.getDroneGroups(droneId)
        )
    }
}
