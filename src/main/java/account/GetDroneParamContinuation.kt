/*
 * Suspends on the repository drone param lookup with 0 and returns its result.
 */
package account

internal class GetDroneParamContinuation {
    suspend fun invokeSuspend(): Any? = DroneApiRepository.getDroneParam(0)
}
