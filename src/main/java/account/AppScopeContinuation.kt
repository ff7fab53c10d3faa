package account

internal object AppScopeContinuation {
    /**
     * Asks for the message with a null argument.
     */
    suspend fun invokeSuspend() =
        DroneApiRepository.requestMessage(null)
}
