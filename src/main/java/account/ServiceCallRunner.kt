package account

internal class ServiceCallRunner(
    private val kind: Int,
    private val firstArg: Int,
    private val secondArg: Int,
) {
    /**
     * Selects the call by kind: 0 fetches sortie detail, 1 drone info, and any other value drone
     * params.
     */
    suspend fun invokeSuspend(): Any? = when (kind) {
        0 -> DroneApiRepository.service.fetchSortieDetail(
            firstArg,
            secondArg,
            null,
        )
        1 -> DroneApiRepository.service.fetchDroneInfo(
            firstArg,
            secondArg,
        )
        else -> DroneApiRepository.service.fetchDroneParams(
            firstArg,
            secondArg,
            null,
            null,
        )
    }
}
