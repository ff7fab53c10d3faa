/*
 * Bundles many single-argument callbacks into one class: kind, fixed at construction, picks which
 * branch of invoke runs. The three slots first, second and third have no fixed type. Each branch
 * casts them, and the argument o, to what that kind needs, so a wrong pairing fails with
 * ClassCastException when the callback runs. The two general constructors take kind explicitly.
 * The other two fix kind 8 and kind 14. The result depends on the branch: Unit, true, a traversal
 * result, a registration handle or an observer wrapper.
 */
package app.map

import android.content.Intent
import android.os.Build
import android.view.DragEvent
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.dispatch.StatusReporter as ReadyCallback
import app.block.ChoiceBinding
import app.bridge.DispatchHolder
import app.compose.ComposeLayout
import app.compose.OwnerLookup
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction as TraversalResult
import app.coroutine.CoroutineSource
import app.saveable.StateHolder
import kotlin.coroutines.CoroutineContext as LaunchCallback
import app.dnd.DropTarget
import app.drone.BaseActivity
import app.ui.events.BaseFragment
import app.functions.Transformer
import app.gen.SafeCalls
import app.bridge2.ScopeProvider
import app.hit.HitTester
import kotlinx.coroutines.Job as CoroutineCanceller
import app.coroutines.CoroutineLauncher
import app.lazy.Batch
import app.lazy.LazyListItemProvider
import androidx.compose.foundation.lazy.LazyListState
import app.layout2.DragAndDropManager
import app.layout2.FocusHolder
import androidx.compose.ui.unit.LayoutDirection
import com.galbedex.rcsdk.log.Logger
import app.log2.FileInfo
import app.log2.LogUploadTask
import layout.Child
import app.measure.ChildProvider
import app.measure.LayoutPass
import app.measurement.MeasureInfo
import app.observe.ObserverList
import app.pager.ContentHolder
import app.pager.PagerHolder
import app.runtime.ScrollToItemAction
import app.scope.ScopeEntry
import app.scope.ScopeHandle
import app.scope.ScopeRegistry
import app.scroll.ScrollConsumer
import app.scroll.ScrollDirection
import app.spans.ChildLayoutState
import app.util.ToastUtils
import androidx.navigation.NavBackStackEntry as ItemTransition
import app.value.MutableValue
import androidx.compose.runtime.DisposableEffectScope as ObservableValue
import app.value.ValueSource
import app.viewtree.PreDrawHolder
import android.view.ViewTreeObserver.OnPreDrawListener as PreDrawListener
import ags.liveData.DispatchingObserver
import ags.liveData.LiveDataObserver
import com.ixdenix.ags.repo.net.model.AppLog
import com.ixdenix.ags.ui.mine.AppLogFragment
import com.naver.maps.map.NaverMap
import com.naver.maps.map.overlay.Marker
import com.naver.maps.map.overlay.PolylineOverlay
import reflection.KTypeSource
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/** Single-argument callback; [kind] selects which of the bundled actions [invoke] runs. */
class MultiActionLambda : Lambda<Any?>, Transformer, Function1<Any?, Any?> {
    /**
     * Kinds 0 to 16 have their own branches, and every other value falls through to the final
     * ChoiceBinding branch.
     */
    val kind: Int
    /**
     * A slot's meaning depends only on kind, for example a map overlay for kind 0 but a registry
     * for kind 4.
     */
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(kind: Int, first: Any?, third: Any?, second: String?) : super(1) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Here kind comes last and second is untyped, unlike the other general constructor.
     */
    constructor(first: Any?, third: Any?, second: Any?, kind: Int) : super(1) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Fixes kind 8: second is the log file path, first the fragment that submits the upload, third
     * the file's metadata.
     */
    constructor(second: String?, first: AppLogFragment?, third: FileInfo?) : super(1) {
        this.kind = 8
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Fixes kind 14: first is the batch list, third the active batch (may be null) and second a
     * value source read after detaching.
     */
    constructor(first: ArrayList<*>?, third: Batch?, flag: Boolean, second: ValueSource?) : super(1) {
        this.kind = 14
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Each branch casts o to its expected type before any side effect, so a mismatched argument
     * throws without changing anything.
     */
    override fun invoke(o: Any?): Any? = when (kind) {
        0 -> {
            o as NaverMap
            val polylineOverlay = first as PolylineOverlay
            // The polyline is attached to the map before it is stored under the id, replacing any
            // earlier entry with that key.
            polylineOverlay.map = o
            val id = second as String
            (third as MarkerManager).polylineByKey[id] = polylineOverlay
            Unit
        }
        1 -> {
            o as NaverMap
            val marker = first as Marker
            marker.map = o
            val id = second as String
            marker.setTag(id)
            marker.this_()
            val oldManager = marker.for_
            // Pickability changes only on a transition: on when the marker gains a manager, off
            // when it loses one. Staying null or staying set leaves it alone.
            val newManager = third as MarkerManager?
            if (oldManager == null && newManager != null) {
                marker.nativeSetPickable(true)
            } else if (oldManager != null && newManager == null) {
                marker.nativeSetPickable(false)
            }
            marker.for_ = newManager
            // The marker goes into the same polylineByKey map as polylines, under the id that was
            // also set as its tag.
            newManager!!.polylineByKey[id] = marker
            Unit
        }
        2 -> {
            o as Throwable
            // The thrown value o is not passed on. The stored transformer runs with third, and
            // only a non-null result reaches handleException with the context in second.
            val clauseResult = SafeCalls.invokeCatching(first as Transformer, third, null)
            if (clauseResult != null) {
                CoroutineLauncher.handleException(second as LaunchCallback, clauseResult)
            }
            Unit
        }
        3 -> {
            o as ObservableValue
            val dispatchingObserver = DispatchingObserver(0, second as MutableValue)
            val liveData = first as androidx.lifecycle.MutableLiveData<*>
            // The observer is tied to the lifecycle owner in third. The returned wrapper holds
            // that live data and the very same observer instance.
            liveData.observe(third as LifecycleOwner, dispatchingObserver)
            LiveDataObserver(liveData, 0, dispatchingObserver)
        }
        4 -> {
            o as ObservableValue
            val registry = first as ScopeRegistry
            // Keys must be unique: a new key is dropped from pending and registered, while a
            // repeated key throws IllegalArgumentException before the registry is touched.
            if (!registry.entries.containsKey(third)) {
                registry.pending.remove(third)
                val entry = second as ScopeEntry
                registry.entries.put(third, entry)
                ScopeHandle(entry, registry, third)
            } else {
                throw IllegalArgumentException("Key $third was used multiple times ".toString())
            }
        }
        5 -> {
            o as DropTarget
            val holder = first as Ref.BooleanRef
            val old = holder.element
            // Targets that accept the drop are added to the targets set of the drag-and-drop
            // manager found from the owner of second.
            val changed = o.acceptDrop(third as DispatchHolder)
            if (changed) {
                val manager = OwnerLookup.ownerOf(second as DropTarget) as FocusHolder
                (manager.dragAndDropManager as DragAndDropManager).targets.add(o)
            }
            // The flag accumulates by OR across calls: false, true, false ends as true. The branch
            // always returns true.
            holder.element = old || changed
            true
        }
        6 -> {
            o as DropTarget
            if (o is DropTarget) {
                val manager = OwnerLookup.ownerOf(third as DropTarget) as FocusHolder
                // Only targets that kind 5 added are hit-tested. The first that hitTest matches at
                // the event's x and y is stored in first and stops the traversal; the rest
                // continue it.
                if ((manager.dragAndDropManager as DragAndDropManager).targets.contains(o)) {
                    val dispatch = second as DispatchHolder
                    val event = dispatch.target as DragEvent
                    if (HitTester.hitTest(o, ToastUtils.pack(event.x, event.y))) {
                        val out = first as Ref.ObjectRef<Any?>
                        out.element = o
                        TraversalResult.CancelTraversal
                    } else {
                        TraversalResult.ContinueTraversal
                    }
                } else {
                    TraversalResult.ContinueTraversal
                }
            } else {
                TraversalResult.ContinueTraversal
            }
        }
        7 -> {
            o as Intent
            // Only the stored activity and the two stored strings are passed to
            // Logger.handleResult.
            Logger.handleResult(first as BaseActivity, second as String?, third as String?)
            Unit
        }
        8 -> {
            o as String
            val file = File(second as String)
            val fragment = first as AppLogFragment
            // The first AppLog field is 2 while the view model's scanState is 1, otherwise 1.
            val temp = if (fragment.viewModel.scanState == 1) 2 else 1
            val info = third as FileInfo
            val fileTime = info.fileTime
            val userInfo = state.userInfo
            // With no user record the log carries userId 0.
            val userId = userInfo?.userId ?: 0L
            // o fills the third field. The rest come from the file info, the channel name, Build's
            // device fields and the package's version code and name.
            val log = AppLog(
                temp,
                fileTime,
                o,
                info.fileName!!,
                state.appChannelName,
                Build.SUPPORTED_ABIS.joinToString(","),
                Build.VERSION.RELEASE,
                Build.VERSION.SDK_INT.toString(),
                Build.MODEL,
                Build.PRODUCT,
                Build.MANUFACTURER,
                Logger.getAppVersionCode(fragment.requireContext()).toString(),
                Logger.getAppVersionName(fragment.requireContext()),
                userId
            )
            fragment.submitTask(LogUploadTask(file, log), null)
            Unit
        }
        9 -> {
            o as Throwable
            val listener = second as PreDrawListener
            val viewTreeObserver = third as ViewTreeObserver
            val holder = first as PreDrawHolder
            // Android's observer throws if changed after it dies, so a dead captured observer is
            // replaced by the view's current one for the removal.
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.removeOnPreDrawListener(listener)
            } else {
                holder.view.viewTreeObserver.removeOnPreDrawListener(listener)
            }
            Unit
        }
        10 -> {
            o as Int
            val holder = first as Ref.IntRef
            // A message shows only when o differs from the last value seen, which is then updated.
            // With last 3 and o 5, one message is formatted with second's value and 5; a repeated
            // 5 shows nothing.
            if (o != holder.element) {
                val previous = (second as Ref.IntRef).element
                val listener = third as ReadyCallback
                val args = arrayOf<Any?>(previous, o)
                val errorMessage = listener.getString(2132017978, args)
                listener.showMessage(errorMessage, false)
                holder.element = o
            }
            Unit
        }
        11 -> {
            o as Float
            // sign is -1 unless the direction is reversed. Example: o 10, not reversed, calls
            // consume(-10). If -4 is consumed, returned is 4 and 4 < 10, so the job in second is
            // cancelled. Consuming -10 gives 10 and nothing is cancelled.
            val sign = if ((first as ScrollDirection).reversed) 1F else -1F
            val actual = sign * o
            val consumed = (third as ScrollConsumer).consume(actual)
            val returned = consumed * sign
            if (abs(returned) < abs(o)) {
                val message =
                    "Scroll animation cancelled because scroll was not consumed ($returned < $o)"
                val out = second as CoroutineCanceller
                val exception = CancellationException(message)
                exception.initCause(null)
                out.cancel(exception)
            }
            Unit
        }
        12 -> {
            o as LayoutPass
            val holder = first as PagerHolder
            val reversed = holder.isReversed
            val layout = second as ComposeLayout
            val child = third as Child
            // Both offsets go through layout.measure first. Reversed pagers use placeReversed and
            // others placeForward, with the same arguments.
            if (!reversed) {
                LayoutPass.placeForward(
                    o,
                    child,
                    layout.measure(holder.startOffset),
                    layout.measure(holder.endOffset)
                )
            } else {
                LayoutPass.placeReversed(
                    o,
                    child,
                    layout.measure(holder.startOffset),
                    layout.measure(holder.endOffset)
                )
            }
            Unit
        }
        13 -> {
            o as LayoutPass
            val direction = (second as ComposeLayout).layoutDirection
            val config = first as ChildLayoutState
            val measure = third as MeasureInfo
            // For each of measure.count children, the space left over is split by the child's own
            // alignment when its provider is a ContentHolder, otherwise by the default alignment.
            repeat(measure.count) { index ->
                val child = config.children[index]
                val provider = (config.providers[index] as ChildProvider).provide()
                val alignment = (provider as? ContentHolder)?.provider
                    ?: config.defaultProvider
                // Orientation 1 measures along height, otherwise width. Example: available 100 and
                // width 40 leave 60 to position within.
                val size = if (config.orientation == 1) child.height else child.width
                val position = alignment.position(
                    measure.available - size,
                    if (config.orientation == 1) LayoutDirection.Ltr else direction
                )
                // In orientation 1, sizes[index] fills the first coordinate and the position the
                // second. The other orientation swaps them.
                if (config.orientation == 1) {
                    LayoutPass.placeForward(o, child, measure.sizes[index], position)
                } else {
                    LayoutPass.placeForward(o, child, position, measure.sizes[index])
                }
            }
            Unit
        }
        14 -> {
            o as LayoutPass
            val batches = first as ArrayList<Batch>
            val count = batches.size
            val active = third as Batch?
            for (i in 0 until count) {
                val batch = batches[i]
                if (batch != active) batch.detach(o)
            }
            active?.detach(o)
            (second as ValueSource).value
            Unit
        }
        15 -> {
            o as Int
            val provider = (first as KTypeSource).invoke() as LazyListItemProvider
            // Valid indices run from 0 to itemCount - 1. With 5 items, index 4 launches a
            // ScrollToItemAction and returns true, while 5 or -1 throws IllegalArgumentException.
            if (o in 0 until provider.getItemCount()) {
                val state = second as LazyListState
                val action = ScrollToItemAction(state, o, null)
                CoroutineLauncher.launch(third as ScopeProvider, null, 0, action)
                true
            } else {
                throw IllegalArgumentException(
                    "Can't scroll to index $o, it is out of bounds [0, ${provider.getItemCount()})"
                        .toString()
                )
            }
        }
        16 -> {
            val owner = o as LifecycleOwner?
            val holder = first as ObserverList
            // found turns true as soon as any pair's first element equals the fragment's tag.
            var found = false
            val fragment = third as BaseFragment
            val pairs = holder.pairs

            if (pairs == null || pairs.isNotEmpty()) {
                for (pair in pairs!!) {
                    if (pair.first == fragment.tag) {
                        found = true
                        break
                    }
                }
            }
            // The transition is attached only when an owner was passed and the fragment's tag is
            // not already a key in the list.
            if (owner != null && !found) {
                val lifecycleOwner = fragment.viewLifecycleOwner
                // Reading the view's lifecycle creates its registry first.
                val lifecycle = lifecycleOwner.lifecycle
                // The observer is added only once the view lifecycle is at least CREATED. The
                // factory builds it from the transition value held in second.
                if (lifecycle.currentState >= Lifecycle.State.CREATED) {
                    val factory = holder.factory
                    val value = second as ItemTransition
                    val finishCallback = factory.invoke(value) as androidx.lifecycle.LifecycleEventObserver
                    lifecycle.addObserver(finishCallback)
                }
            }
            Unit
        }
        else -> {
            // Any kind not handled above binds the source with third as the live state and second
            // as the initial state.
            val source = o as CoroutineSource
            val binding = first as ChoiceBinding
            val initialState = second as StateHolder
            val liveState = third as StateHolder
            binding.bind(source, liveState, initialState)
        }
    }
}
