/*
 * Suspends on the repository drone info lookup with 0 and returns its result.
 */
package account

internal class GetDroneInfoContinuation {
    suspend fun invokeSuspend(): Any? = DroneApiRepository.getDroneInfo(0)
}
