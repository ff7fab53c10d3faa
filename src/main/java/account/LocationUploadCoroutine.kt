package account

internal object LocationUploadCoroutine {
    /**
     * All six values are forwarded to the service unchanged and in the same order.
     */
    suspend fun upload(
        latitude: Double,
        longitude: Double,
        altitude: Double,
        accuracy: Double,
        startTime: Long,
        endTime: Long
    ) = DroneApiRepository.service.uploadLocation(latitude, longitude, altitude, accuracy, startTime, endTime)

    /**
     * The nearby-blocks request for requestWithNetworkCheck: the blocks inside the area and their
     * work plans between startTime and endTime.
     */
    operator fun invoke(
        maxLat: Double,
        minLat: Double,
        maxLng: Double,
        minLng: Double,
        startTime: Long,
        endTime: Long
    ): suspend () -> retrofit2.Response<List<com.ixdenix.ags.model.BlockPlan>>? = {
        DroneApiRepository.service.getSquareBlockList(maxLat, minLat, maxLng, minLng, startTime, endTime)
    }
}
