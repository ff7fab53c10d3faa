/*
 * Suspends on the repository block list lookup with 0 and returns its result.
 */
package account

internal class GetBlockListContinuation {
    suspend fun invokeSuspend(): Any? = DroneApiRepository.getBlockList(0)
}
