/*
 * Applies a two-dimensional scroll delta to a single-axis ScrollLogic and records the result. The
 * delta is reduced to the axis of the orientation and negated when reverseDirection is set.
 * ScrollByAction then scrolls by it in the target's context, and the number it returns is turned
 * back into an offset stored in offsetRef. The logic, the ref and the starting offset are spilled
 * before the withContext call, so a resumed run can still finish the conversion.
 */
package app.fragment

import app.coroutine2.CoroutineSingletons
import kotlin.Unit as UnitResult
import app.functions.PairAction
import coroutines.Continuation
import app.coroutines.CoroutineLauncher
import coroutines2.SuspendLambda
import geometry.Vector2
import gestures.ScrollLogic
import kotlin.jvm.internal.Ref
import app.lambdas.IndexedLambda
import results.ResultChecks
import bridge.ScrollScope as ScrollReceiver
import androidx.compose.foundation.gestures.Orientation

class SnapOffsetAction(
    @JvmField val logic: ScrollLogic,
    @JvmField val offsetRef: Ref.LongRef,
    @JvmField val available: Long,
    completion: Continuation<*>?
) : SuspendLambda(2, completion), PairAction {
  @JvmField var spilledLogic: ScrollLogic? = null
  @JvmField var spilledOffsetRef: Ref.LongRef? = null
  @JvmField var spilledOffset: Long = 0
  @JvmField var label: Int = 0
  /**
   * Holds the ScrollReceiver from create until the scroll starts, then is reused for the
   * ScrollLogic across the suspension.
   */
  @JvmField var receiver: Any? = null

  override fun invoke(p1: Any?, p2: Any?): Any? {
    val scrollReceiver = p1 as ScrollReceiver?
    return (create(p2 as Continuation<*>, scrollReceiver) as SnapOffsetAction).invokeSuspend(UnitResult)
  }

  override fun create(completion: Continuation<*>, value: Any?): Continuation<UnitResult> {
    val action = SnapOffsetAction(logic, offsetRef, available, completion)
    action.receiver = value
    return action as Continuation<UnitResult>
  }

  override fun invokeSuspend(result: Any?): Any? {
    val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
    val horizontal = Orientation.Horizontal
    var outcome = result
    val startOffset: Long
    val ref: Ref.LongRef?
    val scrollLogic: ScrollLogic?
    val resumedLogic: ScrollLogic?
    if (label != 0) {
      if (label != 1) {
        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
      }
      startOffset = spilledOffset
      ref = spilledOffsetRef
      scrollLogic = spilledLogic
      resumedLogic = receiver as ScrollLogic?
      ResultChecks.throwOnFailure(result)
    } else {
      ResultChecks.throwOnFailure(result)
      val scrollReceiver = receiver as ScrollReceiver?
      scrollLogic = logic
      val deltaLambda = IndexedLambda(scrollLogic, 25, scrollReceiver)
      val deltaScope = ScrollDeltaScope(scrollLogic, deltaLambda)
      val target = scrollLogic.scrollTarget
      ref = offsetRef
      startOffset = ref.element
      val orientation = scrollLogic.orientation
      val delta = available
      // For example, a horizontal logic with a delta of (30, 10) scrolls by 30, or by -30 when
      // reverseDirection is set. The vertical component is ignored.
      val axisDelta = if (orientation == horizontal) Vector2.x(delta) else Vector2.y(delta)
      val scrollDelta = if (scrollLogic.reverseDirection) axisDelta * -1 else axisDelta
      receiver = scrollLogic
      spilledLogic = scrollLogic
      spilledOffsetRef = ref
      spilledOffset = startOffset
      label = 1
      val action = ScrollByAction(scrollDelta, target, deltaScope, null)
      // The result, immediate or delivered on resume at label 1, is read as a number below.
      outcome = CoroutineLauncher.withContext(target.context, action, this)
      if (outcome === suspended) {
        return suspended
      }
      resumedLogic = scrollLogic
    }
    var consumed = (outcome as Number).toFloat()
    // Undoes the earlier negation, so in the reversed example a result of -25 is stored as 25.
    if (resumedLogic!!.reverseDirection) {
      consumed *= -1f
    }
    // The amount goes in as the first float for horizontal and the second for vertical, with the
    // other set to 0. It is built as a copy of the offset read before scrolling and replaces
    // whatever the ref held.
    ref!!.element = if (scrollLogic!!.orientation == horizontal) Vector2.copy(startOffset, consumed, 0.0f, 2)
        else Vector2.copy(startOffset, 0.0f, consumed, 1)
    return UnitResult
  }
}
