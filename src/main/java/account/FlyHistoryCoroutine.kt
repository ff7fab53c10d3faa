package account

import retrofit2.Response

/**
 * One flight of a drone for the flight detail screen, the request fetchData runs: kind 0 its detail
 * (oper/sorties), any other kind its track (oper/sorties-tracks). The flight is named by the drone,
 * its sortie id and its start time, as both endpoints take them; completion is left null.
 */
class FlyHistoryCoroutine(
    private val droneId: String,
    private val sortieId: Long,
    private val startTime: Long,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val kind: Int,
) : suspend () -> Response<*>? {

    override suspend fun invoke(): Response<*>? = Response.success(
        if (kind == 0) App.service.getFlyHistoryDetail(droneId, sortieId, startTime)
        else App.service.getSortieTracks(droneId, sortieId, startTime)
    )
}
