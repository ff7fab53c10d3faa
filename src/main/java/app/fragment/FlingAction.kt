/*
 * Runs the pointer-input loop for a drag node as a resumable suspend lambda. It waits for a drag
 * start and launches the node's DragEventLoop once. It then awaits the end of the drag while
 * forwarding deltas, and posts either a DragStopped with the tracked velocity or the DragCancelled
 * instance to the node's dragEvents channel. The label field records where the run suspended, and
 * savedNode, savedScope and pointerScope carry live values across that suspension. Waiting for the
 * next drag repeats only while the node scope stays active.
 */
package app.fragment

import app.coroutine2.CoroutineSingletons
import kotlin.Unit as UnitResult
import app.core4.ValuePair
import app.functions.PairAction
import coroutines.Continuation
import app.coroutines.CoroutineLauncher
import app.coroutines.CoroutineScope
import coroutines.RestrictedSuspendLambda
import geometry.PackedOffset
import geometry.Vector2
import geometry.VectorFactory
import input.PointerEventScope
import input.PointerInputChange
import layout.NodeLocals
import platform.Locals
import platform.ViewConfiguration
import results.ResultChecks
import gestures.DragEvent
import java.util.concurrent.CancellationException

class FlingAction(
    @JvmField val scope: CoroutineScope?,
    @JvmField val dragNode: DragNode,
    completion: Continuation<*>?
) : RestrictedSuspendLambda(completion), PairAction {
  /**
   * savedNode and savedScope hold the node and its scope while awaitDragEnd is suspended. They are
   * cleared before awaiting a drag start, so only a resume at label 2 reads them.
   */
  @JvmField var savedNode: DragNode? = null
  @JvmField var savedScope: CoroutineScope? = null
  /**
   * 0 is a fresh start, 1 means suspended in awaitDragStart and 2 means suspended in awaitDragEnd;
   * any other value is rejected on resume.
   */
  @JvmField var label: Int = 0
  /**
   * Set by create to the PointerEventScope, and read back on every resume.
   */
  @JvmField var pointerScope: Any? = null

  /**
   * Builds a fresh instance bound to the given continuation and pointer scope and runs it at once,
   * so each invoke starts at label 0.
   */
  override fun invoke(p1: Any?, p2: Any?): Any? {
    val eventScope = p1 as PointerEventScope?
    return (create(p2 as Continuation<*>, eventScope) as FlingAction).invokeSuspend(UnitResult)
  }

  override fun create(completion: Continuation<*>, value: Any?): Continuation<UnitResult> {
    val action = FlingAction(scope, dragNode, completion)
    action.pointerScope = value
    return action as Continuation<UnitResult>
  }

  override fun invokeSuspend(result: Any?): Any? {
    val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
    val node = dragNode
    val cancelled = DragCancelled.INSTANCE
    val nodeScope = scope
    var eventScope: CoroutineScope? = null
    var eventNode: DragNode? = null
    var resumeScope: PointerEventScope? = null
    var dragResult: Any? = null
    var cancellation: CancellationException? = null
    var startResult: Any? = null
    var loopScope: PointerEventScope? = null
    var state: Int
    when (label) {
      0 -> {
        // A failed result is rethrown before anything else runs.
        ResultChecks.throwOnFailure(result)
        loopScope = pointerScope as PointerEventScope?
        state = 1
      }
      // Resumed from awaitDragStart: the result is the start pair or null, and inner state 0
      // handles both.
      1 -> {
        loopScope = pointerScope as PointerEventScope?
        ResultChecks.throwOnFailure(result)
        startResult = result
        state = 0
      }
      // Resumed from awaitDragEnd: a cancellation moves to inner state 3, so the scope is checked
      // before rethrowing. Any other failure sends DragCancelled and is rethrown.
      2 -> {
        eventScope = savedScope
        eventNode = savedNode
        resumeScope = pointerScope as PointerEventScope?
        try {
          ResultChecks.throwOnFailure(result)
          dragResult = result
          state = 2
        } catch (e: CancellationException) {
          cancellation = e
          state = 3
        } catch (e: Throwable) {
          (NodeLocals.currentValueOf(eventNode, Locals.viewConfiguration) as ViewConfiguration).maximumFlingVelocity()
          eventNode!!.dragEvents.trySend(cancelled)
          throw e
        }
      }
      else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
    // state 0: drag start received, 1: wait for a drag start, 2: drag finished, 3: drag interrupted
    loop@ while (true) {
      when (state) {
        0 -> {
          val start = startResult as ValuePair?
          if (start != null) {
            // dragLoopStarted makes sure the DragEventLoop coroutine is launched in the node scope
            // at most once per node, however many drags follow.
            if (!node.dragLoopStarted) {
              node.dragLoopStarted = true
              CoroutineLauncher.launch(node.nodeScope(), null, 0, DragEventLoop(node, null), 3)
            }
            try {
              try {
                val change = start.first as PointerInputChange?
                val offset = (start.second as PackedOffset).packedValue
                val tracker = node.velocityTracker
                val events = node.dragEvents
                val onDrag = DragDeltaCallback(node, 1)
                // The live values are spilled before suspending so that a resume at label 2 can
                // restore them.
                pointerScope = loopScope
                savedNode = node
                savedScope = nodeScope
                label = 2
                resumeScope = loopScope
                // Forwards drag deltas through DragDeltaCallback and the velocity tracker until
                // the drag ends. A result returned without suspending carries on directly in inner
                // state 2.
                dragResult = DragEvent.awaitDragEnd(loopScope, change, offset, tracker, events, onDrag, this)
                if (dragResult === suspended) {
                  return suspended
                }
                eventNode = node
                eventScope = nodeScope
                state = 2
                continue@loop
              } catch (e: CancellationException) {
                // A cancellation falls through to inner state 3 instead of propagating at once.
                cancellation = e
              }
            } catch (e: Throwable) {
              (NodeLocals.currentValueOf(node, Locals.viewConfiguration) as ViewConfiguration).maximumFlingVelocity()
              node.dragEvents.trySend(cancelled)
              throw e
            }
            resumeScope = loopScope
            eventNode = node
            eventScope = nodeScope
            state = 3
            continue@loop
          }
          // A null start pair just returns to waiting for the next drag start.
          state = 1
          continue@loop
        }
        1 -> {
          // Waiting continues only while the node scope is active; once it is not, the lambda
          // completes with Unit.
          if (CoroutineLauncher.isActive(nodeScope)) {
            pointerScope = loopScope
            savedNode = null
            savedScope = null
            label = 1
            startResult = DragEvent.awaitDragStart(loopScope, node.canDrag, node.dragDirection, node.velocityTracker, node.slopDetector, this)
            if (startResult === suspended) {
              return suspended
            }
            state = 0
            continue@loop
          }
          return UnitResult
        }
        2 -> {
          val finished: Boolean
          try {
            // true marks a drag that ended normally. false produces DragCancelled without touching
            // the tracker.
            finished = dragResult as Boolean
          } catch (e: CancellationException) {
            cancellation = e
            state = 3
            continue@loop
          } catch (e: Throwable) {
            (NodeLocals.currentValueOf(eventNode, Locals.viewConfiguration) as ViewConfiguration).maximumFlingVelocity()
            eventNode!!.dragEvents.trySend(cancelled)
            throw e
          }
          val maxVelocity = (NodeLocals.currentValueOf(eventNode, Locals.viewConfiguration) as ViewConfiguration).maximumFlingVelocity()
          val event: DragEvent
          if (finished) {
            val limit = VectorFactory.of(maxVelocity, maxVelocity)
            val tracker = eventNode!!.velocityTracker
            // Both components of the limit equal maxVelocity, so this throws unless the configured
            // maximum fling velocity is positive.
            if (!(Vector2.x(limit) > 0.0f) || !(Vector2.y(limit) > 0.0f)) {
              throw IllegalStateException("maximumVelocity should be a positive value. You specified=" + Vector2.format(limit))
            }
            // Each axis velocity is computed against the same limit. The tracker is then reset so
            // the next drag starts without old samples.
            val velocity = VectorFactory.of(
                tracker.xAxis.calculateVelocity(Vector2.x(limit)),
                tracker.yAxis.calculateVelocity(Vector2.y(limit)))
            tracker.reset()
            event = DragStopped(VectorFactory.of(Vector2.x(velocity) * 1.0f, Vector2.y(velocity) * 1.0f))
          } else {
            event = cancelled
          }
          eventNode!!.dragEvents.trySend(event)
        }
        else -> {
          // Inner state 3: if the node scope is no longer active, the saved cancellation is
          // rethrown after DragCancelled is sent. Otherwise only DragCancelled is sent and waiting
          // resumes.
          try {
            if (!CoroutineLauncher.isActive(eventScope)) {
              throw cancellation!!
            }
          } catch (e: Throwable) {
            (NodeLocals.currentValueOf(eventNode, Locals.viewConfiguration) as ViewConfiguration).maximumFlingVelocity()
            eventNode!!.dragEvents.trySend(cancelled)
            throw e
          }
          (NodeLocals.currentValueOf(eventNode, Locals.viewConfiguration) as ViewConfiguration).maximumFlingVelocity()
          eventNode!!.dragEvents.trySend(cancelled)
        }
      }
      // Every finished or cancelled drag returns to inner state 1 with the pointer scope it ran
      // in.
      loopScope = resumeScope
      state = 1
    }
  }
}
