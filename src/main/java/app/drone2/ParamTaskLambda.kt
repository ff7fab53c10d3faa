/*
 * A one-argument callback whose body is picked by kind. It either deletes a template param by
 * launching a coroutine on a PumpParamView, runs one scroll step that passes a delta through a
 * pre-scroll dispatcher, a ScrollScope and a post-scroll dispatcher, or sweeps a RecomposeScope's
 * tracked-instance map for stale entries. The fields are typed Any and cast inside each branch, so
 * the caller must pass owner, removedTemplate and index of the types that branch expects.
 */
package app.drone2

import android.util.Log
import collection.TokenMap
import collection.TrackedSet
import com.ixdenix.ags.model.TemplateParam
import com.ixdenix.ags.repo.net.model.DroneParam
import geometry.PackedOffset
import kotlin.jvm.internal.Lambda
import runtime.DerivedValue
import runtime.RecomposeScope
import runtime.ScopeHost
import runtime.ScopeHostImpl
import androidx.compose.foundation.gestures.Orientation
import gestures.ScrollLogic
import bridge.ScrollScope

class ParamTaskLambda : Lambda<Any>, (Any?) -> Any {

    // selects the body: 0 deletes a template param, 1 dispatches a scroll delta, else drops stale scope entries
    private val kind: Int
    private val owner: Any
    private val removedTemplate: Any
    private val index: Int

    constructor(
        owner: PumpParamView,
        removedTemplate: TemplateParam,
        index: Int
    ) : super(1) {
        this.kind = 0
        this.owner = owner
        this.removedTemplate = removedTemplate
        this.index = index
    }

    /**
     * Arguments come in the order owner, index, removedTemplate, kind, which differs from the
     * first constructor.
     */
    constructor(owner: Any, index: Int, removedTemplate: Any, kind: Int) : super(1) {
        this.kind = kind
        this.owner = owner
        this.index = index
        this.removedTemplate = removedTemplate
    }

    override fun invoke(left: Any?): Any {
        when (kind) {
            0 -> {
                val p = left as DroneParam?
                if (p != null) {
                    Log.v("tplparam", "param.localId delete p::: ${p.localId}")
                    val view = owner as PumpParamView
                    view.launchInLifecycle(
                        DeleteTemplateParamCoroutine(
                            removedTemplate as TemplateParam,
                            view,
                            index,
                            null,
                            1
                        )
                    )
                }
                return Unit
            }
            1 -> {
                val available = (left as PackedOffset).packedValue
                val logic = owner as ScrollLogic
                val dispatcher = logic.dispatcherRef.current()
                // With no dispatcher attached, nothing is pre-consumed and the whole available
                // offset goes on to the scroll.
                val preConsumed = if (dispatcher != null) {
                    dispatcher.dispatchPreScroll(index, available)
                } else {
                    PackedOffset.ZERO
                }
                val remaining = PackedOffset.minus(available, preConsumed)
                val orientation = logic.orientation
                val horizontal = Orientation.Horizontal
                var axisDelta = PackedOffset.keepAxis(if (orientation == horizontal) 1 else 2, remaining)
                // Reverse flips the sign before scrolling and flips the consumed amount back
                // afterwards, so the dispatchers see offsets in the caller's direction. Example:
                // vertical and reversed, a remaining offset of (0, 20) gives a delta of -20; if
                // scrollBy returns -20 and toOffset yields (0, -20), consumed becomes (0, 20) and
                // leftOver is zero.
                if (logic.reverse) {
                    axisDelta = PackedOffset.times(axisDelta, -1.0f)
                }
                val delta = if (logic.orientation == horizontal) PackedOffset.getX(axisDelta) else PackedOffset.getY(axisDelta)
                var consumed = logic.toOffset((removedTemplate as ScrollScope).scrollBy(delta))
                if (logic.reverse) {
                    consumed = PackedOffset.times(consumed, -1.0f)
                }
                val leftOver = PackedOffset.minus(remaining, consumed)
                // The dispatcher is fetched again rather than reused, so post-scroll goes to
                // whichever one is current after scrollBy.
                val postDispatcher = logic.dispatcherRef.current()
                val postConsumed = if (postDispatcher != null) {
                    postDispatcher.dispatchPostScroll(consumed, leftOver, index)
                } else {
                    PackedOffset.ZERO
                }
                // The result adds all three consumptions. For available (0, 30), with 10
                // pre-consumed, 20 scrolled and none post-consumed, it is (0, 30).
                val total = PackedOffset.plus(PackedOffset.plus(preConsumed, consumed), postConsumed)
                return PackedOffset(total)
            }
            else -> {
                val host = left as ScopeHost
                val scope = owner as RecomposeScope
                val token = scope.currentToken
                // The sweep runs only when the scope's current token equals index and the map
                // passed in is the scope's own trackedInstances; otherwise nothing changes.
                if (token == index) {
                    val instances = scope.trackedInstances
                    val map = removedTemplate as TokenMap
                    if (map == instances && host is ScopeHostImpl) {
                        val metadata = map.metadata
                        // With fewer than two metadata words this is negative, so the walk is
                        // skipped, but the empty check below still runs.
                        val lastGroup = metadata.size - 2
                        if (lastGroup >= 0) {
                            var group = 0
                            // walks every full slot of the packed hash table, eight slots per metadata word
                            while (true) {
                                var word = metadata[group]
                                if ((word.inv() shl 7 and word and -9187201950435737472L) != -9187201950435737472L) {
                                    // Every group before lastGroup has 8 slots and lastGroup has
                                    // 7. With lastGroup 1 at group 0, the difference is -1, its
                                    // inverse is 0, and 8 - 0 gives 8. At group 1, the inverse of
                                    // 0 is -1, and ushr 31 gives 1, so the count is 7.
                                    val slots = 8 - ((group - lastGroup).inv() ushr 31)
                                    for (slot in 0 until slots) {
                                        // Only slots whose low byte is below 128 are visited. The
                                        // word shifts right by 8 after each slot, so the next
                                        // slot's byte moves down into place.
                                        if ((word and 0xffL) < 128L) {
                                            val pos = (group shl 3) + slot
                                            val key = map.keys[pos]
                                            // entries not seen in the current pass are stale
                                            val stale = map.values[pos] != index
                                            if (stale) {
                                                host.observations.removeScope(key, scope)
                                                val derived = key as? DerivedValue
                                                if (derived != null) {
                                                    // After the scope is removed, the derived value's
                                                    // state is dropped only if no observation entry
                                                    // still holds it. The value also leaves the scope's
                                                    // dependency set, which is nulled once empty.
                                                    if (!(host.observations.entries as TrackedSet).contains(derived)) {
                                                        host.derivedStates.removeKey(derived)
                                                    }
                                                    val dependencies = scope.trackedDependencies
                                                    if (dependencies != null) {
                                                        dependencies.remove(derived)
                                                        if (dependencies.size == 0) {
                                                            scope.trackedDependencies = null
                                                        }
                                                    }
                                                }
                                            }
                                            if (stale) {
                                                map.removeValueAt(pos)
                                            }
                                        }
                                        word = word shr 8
                                    }
                                    // A group shorter than 8 slots can only be lastGroup, so this
                                    // ends the walk there.
                                    if (slots != 8) {
                                        break
                                    }
                                }
                                if (group == lastGroup) {
                                    break
                                }
                                group++
                            }
                        }
                        // An emptied map is released by nulling trackedInstances, including when
                        // the walk was skipped.
                        if (map.size == 0) {
                            scope.trackedInstances = null
                        }
                    }
                }
                return Unit
            }
        }
    }
}
