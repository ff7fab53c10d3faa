/*
 * Suspends on the repository sortie detail lookup with 0 and returns its result.
 */
package account

internal class GetSortieDetailContinuation {
    suspend fun invokeSuspend(): Any? = DroneApiRepository.getSortieDetail(0)
}
