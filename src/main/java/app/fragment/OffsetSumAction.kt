/*
 * Splits a fling velocity across nested scrolling in three steps. The velocity first goes to
 * dispatchPreFling, the remainder is flung by the ScrollLogic, and what the fling leaves is
 * offered to dispatchPostFling. Any of those calls may suspend, so label, available and
 * spilledVelocity let invokeSuspend resume after the right one. The result is a Vector2 computed
 * from all three results.
 */
package app.fragment

import app.coroutine2.CoroutineSingletons
import kotlin.Unit as UnitResult
import app.functions.PairAction
import coroutines.Continuation
import coroutines2.SuspendLambda
import geometry.Vector2
import gestures.ScrollLogic
import results.ResultChecks

class OffsetSumAction(
    @JvmField val logic: ScrollLogic,
    completion: Continuation<*>?
) : SuspendLambda(2, completion), PairAction {
  /**
   * Holds the remainder while performFling is suspended at label 2, and the fling result while
   * dispatchPostFling is suspended at label 3.
   */
  @JvmField var spilledVelocity: Long = 0
  @JvmField var label: Int = 0
  @JvmField var available: Long = 0

  /**
   * Unpacks the velocity and rewraps it so that create stores it in available.
   */
  override fun invoke(p1: Any?, p2: Any?): Any? {
    val velocity = (p1 as Vector2).packedValue
    return (create(p2 as Continuation<*>, Vector2(velocity)) as OffsetSumAction).invokeSuspend(UnitResult)
  }

  override fun create(completion: Continuation<*>, value: Any?): Continuation<UnitResult> {
    val action = OffsetSumAction(logic, completion)
    action.available = (value as Vector2).packedValue
    return action as Continuation<UnitResult>
  }

  override fun invokeSuspend(result: Any?): Any? {
    val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
    val startLabel = label
    val scrollLogic = logic
    val availableVelocity: Long
    var remaining = 0L
    var consumed = 0L
    var preResult: Any? = null
    var flingResult: Any? = null
    var postResult: Any? = null
    when (startLabel) {
      0 -> {
        ResultChecks.throwOnFailure(result)
        availableVelocity = available
        val dispatcher = scrollLogic.nestedDispatcher
        available = availableVelocity
        label = 1
        preResult = dispatcher.dispatchPreFling(availableVelocity, this)
        if (preResult === suspended) {
          return suspended
        }
      }
      1 -> {
        availableVelocity = available
        ResultChecks.throwOnFailure(result)
        preResult = result
      }
      2 -> {
        remaining = spilledVelocity
        availableVelocity = available
        ResultChecks.throwOnFailure(result)
        flingResult = result
      }
      3 -> {
        consumed = spilledVelocity
        availableVelocity = available
        ResultChecks.throwOnFailure(result)
        postResult = result
      }
      else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
    // startLabel tells how far the run got: 0 or 1 runs both remaining stages, 2 skips to the
    // post-fling, and 3 goes straight to the final sum.
    if (startLabel <= 1) {
      // For example, an available 1000 on an axis and a pre-fling result of 200 leave 800 for
      // performFling.
      remaining = Vector2.minus(availableVelocity, (preResult as Vector2).packedValue)
      available = availableVelocity
      spilledVelocity = remaining
      label = 2
      flingResult = scrollLogic.performFling(remaining, this)
      if (flingResult === suspended) {
        return suspended
      }
    }
    if (startLabel <= 2) {
      consumed = (flingResult as Vector2).packedValue
      val dispatcher = scrollLogic.nestedDispatcher
      // Continuing the example, a fling result of 300 leaves 500, which is passed to the
      // post-fling together with the 300.
      val left = Vector2.minus(remaining, consumed)
      available = availableVelocity
      spilledVelocity = consumed
      label = 3
      postResult = dispatcher.dispatchPostFling(left, consumed, this)
      if (postResult === suspended) {
        return suspended
      }
    }
    // With a post-fling result of 100, this returns 1000 - (300 - 100) = 800 for that axis.
    val total = Vector2.minus(availableVelocity, Vector2.minus(consumed, (postResult as Vector2).packedValue))
    return Vector2(total)
  }
}
