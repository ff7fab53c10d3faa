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
}
