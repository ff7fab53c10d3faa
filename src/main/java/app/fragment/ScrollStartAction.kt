/*
 * Runs a caller's block exclusively on a store built from a HostState. The block is wrapped in
 * ScopedBlockAction and passed, with the given priority, to an ExclusiveRunAction over the store's
 * ExclusiveMutex and StoreScope inside a new coroutine scope. The lambda finishes with Unit after
 * that scope completes; a resume at label 1 only rethrows a failure.
 */
package app.fragment

import app.coroutine2.CoroutineSingletons
import kotlin.Unit as UnitResult
import app.functions.PairAction
import coroutines.Continuation
import app.coroutines.CoroutineLauncher
import app.coroutines.CoroutineScope
import coroutines2.SuspendLambda
import mutex.ExclusiveMutex
import mutex.ExclusiveRunAction
import mutex.Priority
import results.ResultChecks

class ScrollStartAction(
    @JvmField val store: FragmentStore,
    @JvmField val priority: Priority?,
    @JvmField val block: PairAction?,
    completion: Continuation<*>?
) : SuspendLambda(2, completion), PairAction {
  @JvmField var label: Int = 0

  /**
   * The CoroutineScope argument is cast but not passed on by create. Each call builds a new
   * instance and runs it from label 0.
   */
  override fun invoke(p1: Any?, p2: Any?): Any? {
    val coroutineScope = p1 as CoroutineScope?
    return (create(p2 as Continuation<*>, coroutineScope) as ScrollStartAction).invokeSuspend(UnitResult)
  }

  override fun create(completion: Continuation<*>, value: Any?): Continuation<UnitResult> {
    return ScrollStartAction(store, priority, block, completion) as Continuation<UnitResult>
  }

  override fun invokeSuspend(result: Any?): Any? {
    val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
    if (label != 0) {
      if (label != 1) {
        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
      }
      ResultChecks.throwOnFailure(result)
    } else {
      ResultChecks.throwOnFailure(result)
      val store = this.store
      // savedStates and activeFragments hold the mutex and StoreScope set by the HostState
      // constructor.
      val mutex = store.savedStates as ExclusiveMutex?
      val storeScope = store.activeFragments as StoreScope?
      val action = ScopedBlockAction(store, block, null)
      label = 1
      // When coroutineScope suspends, this lambda is resumed at label 1 once the exclusive run
      // completes.
      if (CoroutineLauncher.coroutineScope(ExclusiveRunAction(priority, mutex, action, storeScope, null), this) === suspended) {
        return suspended
      }
    }
    return UnitResult
  }
}
