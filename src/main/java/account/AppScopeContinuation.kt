package account

internal object AppScopeContinuation {
    /**
     * Asks for the message of a call that gives no response.
     */
    suspend fun invokeSuspend() =
        DroneApiRepository.requestMessage { null }
}
