package app.stream

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that runs [TcpClient.initialize] for [owner].
 */
class SuspendingStep(
  val owner: TcpClient,
) : suspend (CoroutineScope) -> Unit {

  /**
   * The scope argument is never used; the step only forwards owner.
   */
  override suspend fun invoke(scope: CoroutineScope) {
    owner.initialize()
  }
}
