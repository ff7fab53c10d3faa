/*
 * Asks the service to sync sorties between the two ids, then returns Unit.
 */
package account

internal class ServiceLongCall(
    private val fromId: Long,
    private val toId: Long,
) {
    suspend fun invokeSuspend(): Any? {
        DroneApiRepository.service.syncSortie(fromId, toId)
        return Unit
    }
}
