/*
 * Packs many unrelated zero-argument callbacks into one class. invoke switches on caseId, casts
 * payload to the type that branch expects, and returns that branch's result, or Unit when the
 * branch only has side effects. Both fields are fixed at construction, so an instance runs the
 * same branch on every call, and a payload of another type fails at that branch's cast. Several
 * branches hold another FunctionAdapter as payload and cast its result, which chains instances.
 * The two largest branches flush queued focus invalidations by walking modifier-node chains, and
 * decode an image stream into a BitmapDrawable with sampling, density scaling and orientation
 * correction.
 */
package app.dispatch2

import android.database.sqlite.SQLiteOpenHelper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.annotation.AnnotationRetention as AnnotationDescriptor
import app.annotations.AnnotationInfo
import app.backstack.ScreenHolder
import app.builtins.BuiltinNames
import app.common.FocusHelper
import app.graphics.NotificationHelper
import constants.Wrapper
import app.core2.ModifierNode
import app.database.StatementPool
import parsing.StringUtils2
import app.exif.ExifReader
import node.DelegatingNode
import ui.focus.FocusInvalidationManager
import ui.focus.FocusTargetNode
import ui.focus.FocusRequester
import app.focus.FocusState
import ui.focus.FocusTarget
import app.function.ManualAnnotation
import app.function.ManualAnnotation2
import annotations.AnnotationTargets as ModelValue
import app.function.ModelValue2
import app.functions.PairAction
import app.functions.Thunk
import app.functions.Transformer
import app.nav.ReflectionHelpers
import app.image.BufferHolder
import image.loader.DrawableResult
import image.loader.FontKey
import app.image.ImageConfig
import image.loader.ImagePaints
import image.loader.SemaphoreAcquirer
import app.image.ImageTypes
import app.image.ReaderHolder
import request.ContextHolder
import model.value.EnumValue
import app.javamodel.ValueA
import app.log2.AppLogClearer
import app.map.DronePositionTracker
import app.names.Key
import app.names.QualifiedId
import app.nav.StateEntry
import androidx.navigation.fragment.NavHostFragment
import app.network.NetworkConfig
import app.network2.MigrationState
import app.node.TreeHelper
import app.model2.PackageFragment
import resolve.java.ResolverComponents
import app.layout2.ProgressHolder
import app.util.ProviderContract
import app.image.Size
import app.sizing.FeatureFlags2
import app.storage.StateHolder
import app.storage.StorageConfig
import app.storage.StorageHelper
import okio.buffer
import app.tasks.PendingTask
import app.snapshot.NotifyCallback as TaskHolder
import app.ui.events.BaseFragment
import collection.ArrayVector
import com.ixdenix.ags.ui.device.FCFragment2
import com.ixdenix.ags.ui.manage.BlockShareFragment
import com.ixdenix.ags.ui.manage.MyBlocksFragment
import com.ixdenix.ags.ui.mine.ChangeEmailFragment
import com.ixdenix.ags.ui.mine.ChangePhoneFragment
import com.mapbox.geojson.BoundingBox
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotation
import java.security.cert.X509Certificate
import java.util.LinkedHashSet
import kotlin.jvm.internal.Lambda
import kotlin.math.roundToInt

/** Zero-argument callback whose behaviour is selected by [caseId] and applied to [payload]. */
class FunctionAdapter(
    val caseId: Int,
    val payload: Any?
) : Lambda<Any?>(0), Thunk {

    /**
     * caseId values 0 to 28 have their own branches. Every other value, including negatives, falls
     * to the final else branch. Branches with no value to give return Unit, so callers always
     * receive an Any? rather than nothing.
     */
    override operator fun invoke(): Any? {
        when (caseId) {
            0 -> {
                val p = payload as LazyProvider
                // Case 0 resolves a provider lazily. The stored factory is applied to the shared
                // ContextHolder instance, and the result must be a ProviderContract or the cast
                // fails.
                return (p.factory as Transformer).invoke(ContextHolder.instance) as ProviderContract
            }
            // Case 1 exposes the pool's database property.
            1 -> return (payload as StatementPool).database
            2 -> {
                val p = payload as AnnotationInfo
                // Case 2 looks p.key up in p.source and returns what compute produces for that
                // entry on this call.
                return p.source.lookup(p.key).compute()
            }
            // Case 3 reads the current value of items and requires it to be a List. A null value
            // fails the cast.
            3 -> return (payload as ScreenHolder).items.value as List<*>
            4 -> {
                val p = payload as StorageConfig
                // A fresh StateHolder with its delegate cleared is built on each invocation, so
                // helpers made by separate calls do not share a store.
                val store = StateHolder().apply {
                    this.delegate = null
                }
                val helper: SQLiteOpenHelper = StorageHelper(p.context, p.name, store, p.callback)
                // Write-ahead logging is set before the helper is returned, so it is in place
                // before any caller opens the database through this helper.
                helper.setWriteAheadLoggingEnabled(p.writeAheadLoggingEnabled)
                return helper
            }
            5 -> {
                // Case 5 collects the points the camera must show, then fits the camera to them.
                val points = java.util.ArrayList<Point>()
                val p = payload as DronePositionTracker
                for (entry in p.annotations.entries) {
                    val key = entry.key as String
                    val annotation = entry.value
                    // Keys starting with "!" are left out of the camera fit, whatever their
                    // annotation type.
                    if (key.startsWith("!")) continue
                    if (annotation is PolygonAnnotation || annotation is PolylineAnnotation) {
                        // Polygons and polylines add the two corners of their stored bounding box.
                        // A shape with no entry in bounds adds nothing.
                        val boundingBox = p.bounds[key] as BoundingBox?
                        if (boundingBox != null) {
                            val northeast = boundingBox.northeast()
                            points.add(northeast)
                            val southwest = boundingBox.southwest()
                            points.add(southwest)
                        }
                    } else if (annotation is PointAnnotation) {
                        // A point annotation adds its single coordinate.
                        points.add(annotation.point)
                    }
                }
                // At least two points are needed to fit. For example, one point annotation alone
                // leaves the camera where it is, while one polygon with stored bounds adds two
                // corners and does move it.
                if (points.size > 1) {
                    DronePositionTracker.moveCameraTo(p, DronePositionTracker.computeBounds(points))
                }
                return Unit
            }
            6 -> {
                val p = payload as StateEntry
                val owner = p.owner
                // Case 6 requires the entry's value to be set before dispatch. A null value throws
                // IllegalArgumentException instead of reaching the owner's action.
                val value = p.value ?: throw IllegalArgumentException("Value should be initialized")
                // The owner's action receives both the entry and its non-null value.
                return (owner.action as PairAction).invoke(p, value)
            }
            7 -> {
                val p = payload as MigrationState
                // Case 7 flattens the levels into strings in a fixed order: global first, then the
                // optional migration level, then one "@key:description" per user level in the
                // map's iteration order. For example, global "strict", no migration level and one
                // user entry foo with "warn" gives ["strict", "@foo:warn"].
                return buildList {
                    add(p.globalLevel.description)
                    p.migrationLevel?.let { add("under-migration:" + it.description) }
                    for (entry in p.userDefinedLevels.entries) {
                        add("@" + entry.key + ":" + entry.value.description)
                    }
                }.toTypedArray()
            }
            8 -> {
                // Case 8 drains the pending tasks. The drain repeats for as long as
                // TaskHolder.hasPendingWork(p) returns true after a pass.
                val p = payload as TaskHolder
                do {
                    // Locking on the task collection serialises drains across threads. The monitor
                    // is reentrant, so isRunning is what stops a nested call on the same thread
                    // from draining the list again.
                    synchronized(p.tasks) {
                        if (!p.isRunning) {
                            p.isRunning = true
                            try {
                                val holder = p.tasks
                                // count is read once, so only the first count items are run in
                                // this pass.
                                val count = holder.size
                                if (count > 0) {
                                    val items = holder.content
                                    var i = 0
                                    // The loop is entered only when count > 0, so items[0] exists.
                                    // It runs indices 0 through count - 1 in order.
                                    while (true) {
                                        (items[i] as PendingTask).execute()
                                        i++
                                        if (i >= count) break
                                    }
                                }
                            } finally {
                                // Resetting in finally means a task that throws does not leave
                                // isRunning set. If it stayed set, every later drain would skip
                                // all work.
                                p.isRunning = false
                            }
                        }
                    }
                } while (TaskHolder.hasPendingWork(p))
                return Unit
            }
            9 -> {
                // Case 9 maps an enum argument to a retention constant. The enum constant's name
                // is looked up in retentionTypes. A hit yields a one-entry map from
                // enumArgumentName to a Wrapper that names that constant inside the
                // annotation-retention enum. A non-enum argument, or a name with no entry, yields
                // an empty map.
                val b = (payload as ManualAnnotation).argument
                val r = b as? EnumValue
                val f = if (r != null) {
                    (ModelValue.retentionTypes as Map<*, *>)[Key.of(r.enumConstant.name).asString()]
                        as AnnotationDescriptor?
                } else {
                    null
                }
                val o = if (f != null) {
                    Wrapper(QualifiedId.topLevel(BuiltinNames.annotationRetentionEnum), Key.of(f.name))
                } else {
                    null
                }
                val map = if (o != null) mapOf(Pair(ModelValue2.enumArgumentName, o)) else null
                return map ?: emptyMap<Any, Any>()
            }
            10 -> {
                val b = (payload as ManualAnnotation2).argument
                // Case 10 builds target annotations. A ValueA contributes all its elements and a
                // lone EnumValue is wrapped in a one-element list. Any other argument yields an
                // empty map, and a non-null result is stored under arrayArgumentName.
                val r = when (b) {
                    is ValueA -> ModelValue.buildTargetAnnotations(b.elements())
                    is EnumValue -> ModelValue.buildTargetAnnotations(listOf(b))
                    else -> null
                }
                return if (r != null) mapOf(Pair(ModelValue2.arrayArgumentName, r))
                else emptyMap<Any, Any>()
            }
            11 -> {
                val dialog = payload as BaseFragment
                // navigateUp returns false when the navigation controller cannot go up. In that
                // case the hosting activity is finished instead, so the action either goes up or
                // closes the activity.
                if (!NavHostFragment.findNavController(dialog).navigateUp()) dialog.requireActivity().finish()
                return Unit
            }
            // Case 12 returns the payload itself, checked only for being a List.
            12 -> return payload as List<*>
            13 -> {
                // Case 13 asks the scope factory for one scope per package part, skips parts for
                // which it returns null, and passes the list through compactList before converting
                // it to an array.
                val p = payload as PackageFragment
                val list = java.util.ArrayList<ProviderContract>()
                for (part in p.scope.packageParts.values) {
                    // components is read and cast on every iteration. A context whose components
                    // are not ResolverComponents fails on the first part, and is never checked
                    // when there are no parts.
                    val components = p.context.components as ResolverComponents
                    val scope = p.scope
                    val r = components.scopeFactory.createScope(scope, part)
                    if (r != null) list.add(r)
                }
                return ReflectionHelpers.compactList(list).toTypedArray()
            }
            // Case 14 runs three phases over the manager's queues. First, each attached
            // FocusProperties node adds to focusTargetNodes every focus target in its own delegate
            // chain and beneath it. Second, each FocusEvent node searches the same places. If any
            // target it finds is already queued, that target is recorded for a forced refresh;
            // otherwise the event node receives a recomputed state directly. Third, every queued,
            // attached target is invalidated, and refreshed when its state changed or it was
            // recorded.
            14 -> {
                // 0x400 is the node-kind bit that marks focus nodes.
                val p = payload as FocusInvalidationManager
                // targets is the manager's own set. What phase one adds here is exactly what phase
                // three later invalidates.
                val targets = p.focusTargetNodes
                for (propertiesNode in p.focusPropertiesNodes) {
                    val modifierNode = (propertiesNode as FocusTarget) as ModifierNode
                    val self = modifierNode.node
                    // Detached properties nodes are skipped, but the clear after this loop still
                    // removes them from the queue.
                    if (!self.isAttached) continue
                    // Focus targets in the node's own delegate chain
                    var node: ModifierNode? = self
                    var results: ArrayVector? = null
                    // This is a depth-first walk without recursion. A DelegatingNode with exactly
                    // one focus-kind delegate continues straight into it. With two or more
                    // matches, the current node and each further match are pushed onto results,
                    // and the walk resumes from TreeHelper.pop(results). For example, with focus
                    // delegates A and B, A first becomes node, and then at B both A and B are
                    // pushed.
                    selfTraversal@ while (node != null) {
                        if (node is FocusTargetNode) {
                            targets.add(node)
                        } else if ((node.kindSet and 0x400) != 0 && node is DelegatingNode) {
                            var count = 0
                            var child: ModifierNode? = node.delegate
                            // delegate starts a chain linked through child, and this loop counts
                            // every focus-kind node in that chain.
                            while (child != null) {
                                if ((child.kindSet and 0x400) != 0) {
                                    count++
                                    if (count == 1) {
                                        node = child
                                    } else {
                                        if (results == null) results = ArrayVector(arrayOfNulls<ModifierNode>(16))
                                        if (node != null) {
                                            results.add(node)
                                            node = null
                                        }
                                        results.add(child)
                                    }
                                }
                                child = child.child
                            }
                            // With exactly one match, the walk restarts on that delegate. In every
                            // other case, including zero matches, the next node comes from the
                            // stack, and the walk ends when pop yields null.
                            if (count == 1) continue@selfTraversal
                        }
                        node = TreeHelper.pop(results)
                    }
                    // Focus targets among the node's children
                    val parent = modifierNode.node
                    // The same node passed the attached check above. This throw enforces that
                    // children are only ever visited on an attached node.
                    if (!parent.isAttached) {
                        throw IllegalStateException("visitChildren called on an unattached node")
                    }
                    // branches is an explicit stack of subtrees still to search. A parent with no
                    // direct child has its children pushed by addChildren instead.
                    val branches = ArrayVector(arrayOfNulls<ModifierNode>(16))
                    val firstChild = parent.child
                    if (firstChild == null) {
                        TreeHelper.addChildren(branches, parent)
                    } else {
                        branches.add(firstChild)
                    }
                    while (!branches.isEmpty()) {
                        val popped = branches.removeAt(branches.size - 1) as ModifierNode
                        // When the aggregated child kinds of popped lack the focus bit, its chain
                        // is not scanned. addChildren pushes onward from it instead.
                        if ((popped.aggregateChildKindSet and 0x400) == 0) {
                            TreeHelper.addChildren(branches, popped)
                            continue
                        }
                        var branch: ModifierNode? = popped
                        // The scan moves along the child chain to the first node carrying the
                        // focus bit. That node's delegates are then searched with the same stack
                        // walk used for the node itself.
                        while (branch != null) {
                            if ((branch.kindSet and 0x400) != 0) {
                                var current: ModifierNode? = branch
                                var pending: ArrayVector? = null
                                childTraversal@ while (current != null) {
                                    if (current is FocusTargetNode) {
                                        targets.add(current)
                                    } else if ((current.kindSet and 0x400) != 0 && current is DelegatingNode) {
                                        var count = 0
                                        var child: ModifierNode? = current.delegate
                                        while (child != null) {
                                            if ((child.kindSet and 0x400) != 0) {
                                                count++
                                                if (count == 1) {
                                                    current = child
                                                } else {
                                                    if (pending == null) pending = ArrayVector(arrayOfNulls<ModifierNode>(16))
                                                    if (current != null) {
                                                        pending.add(current)
                                                        current = null
                                                    }
                                                    pending.add(child)
                                                }
                                            }
                                            child = child.child
                                        }
                                        if (count == 1) continue@childTraversal
                                    }
                                    current = TreeHelper.pop(pending)
                                }
                                // This break ends the scan of this branch after its first focus
                                // node. Deeper nodes are reached only through entries still on
                                // branches.
                                break
                            }
                            branch = branch.child
                        }
                    }
                }
                // The properties queue is emptied once phase one ends, including the detached
                // entries that were skipped.
                p.focusPropertiesNodes.clear()
                // Holds targets found under an event node that are also queued. Phase three
                // refreshes these even when their state does not change.
                val delegatesToSetFocus = LinkedHashSet<FocusTargetNode>()
                for (focusEventNode in p.focusEventNodes) {
                    val modifierNode = (focusEventNode as FocusRequester) as ModifierNode
                    val self = modifierNode.node
                    // Inactive is the default state. A detached event node receives it
                    // immediately, and an attached one keeps it when no target is found beneath
                    // it.
                    var focusState = FocusState.Inactive
                    if (!self.isAttached) {
                        focusEventNode.requestFocus(focusState)
                    } else {
                        var focusedChild: FocusTargetNode? = null
                        var results: ArrayVector? = null
                        // active drops to 0 as soon as any target found is already queued, which
                        // leaves the update to phase three. focusRequested turns true on the
                        // second target seen, because focusedChild is non-null by then.
                        var active = 1
                        var focusRequested = false
                        var node: ModifierNode? = self
                        selfTraversal@ while (node != null) {
                            if (node is FocusTargetNode) {
                                val d = node
                                if (focusedChild != null) focusRequested = true
                                if (targets.contains(d)) {
                                    delegatesToSetFocus.add(d)
                                    active = 0
                                }
                                // focusedChild ends up as the last target visited. It is used only
                                // when exactly one target was found.
                                focusedChild = d
                            } else if ((node.kindSet and 0x400) != 0 && node is DelegatingNode) {
                                var count = 0
                                var child: ModifierNode? = node.delegate
                                while (child != null) {
                                    if ((child.kindSet and 0x400) != 0) {
                                        count++
                                        if (count == 1) {
                                            node = child
                                        } else {
                                            if (results == null) results = ArrayVector(arrayOfNulls<ModifierNode>(16))
                                            if (node != null) {
                                                results.add(node)
                                                node = null
                                            }
                                            results.add(child)
                                        }
                                    }
                                    child = child.child
                                }
                                if (count == 1) continue@selfTraversal
                            }
                            node = TreeHelper.pop(results)
                        }
                        val parent = modifierNode.node
                        if (!parent.isAttached) {
                            throw IllegalStateException("visitChildren called on an unattached node")
                        }
                        // This child search is the same as in phase one, applied to the event node
                        // and with the same target bookkeeping.
                        val branches = ArrayVector(arrayOfNulls<ModifierNode>(16))
                        val firstChild = parent.child
                        if (firstChild == null) {
                            TreeHelper.addChildren(branches, parent)
                        } else {
                            branches.add(firstChild)
                        }
                        while (!branches.isEmpty()) {
                            val popped = branches.removeAt(branches.size - 1) as ModifierNode
                            if ((popped.aggregateChildKindSet and 0x400) == 0) {
                                TreeHelper.addChildren(branches, popped)
                            } else {
                                var branch: ModifierNode? = popped
                                while (branch != null) {
                                    if ((branch.kindSet and 0x400) != 0) {
                                        var current: ModifierNode? = branch
                                        var pending: ArrayVector? = null
                                        childTraversal@ while (current != null) {
                                            if (current is FocusTargetNode) {
                                                val d = current
                                                if (focusedChild != null) focusRequested = true
                                                if (targets.contains(d)) {
                                                    delegatesToSetFocus.add(d)
                                                    active = 0
                                                }
                                                focusedChild = d
                                            } else if ((current.kindSet and 0x400) != 0 && current is DelegatingNode) {
                                                var count = 0
                                                var child: ModifierNode? = current.delegate
                                                while (child != null) {
                                                    if ((child.kindSet and 0x400) != 0) {
                                                        count++
                                                        if (count == 1) {
                                                            current = child
                                                        } else {
                                                            if (pending == null) pending = ArrayVector(arrayOfNulls<ModifierNode>(16))
                                                            if (current != null) {
                                                                pending.add(current)
                                                                current = null
                                                            }
                                                            pending.add(child)
                                                        }
                                                    }
                                                    child = child.child
                                                }
                                                if (count == 1) continue@childTraversal
                                            }
                                            current = TreeHelper.pop(pending)
                                        }
                                        break
                                    }
                                    branch = branch.child
                                }
                            }
                        }
                        // For example, an event node with one unqueued target beneath it copies
                        // that target's currentFocusState, and one with two targets uses
                        // resolveFocusState. One that found any queued target is not given a state
                        // here.
                        if (active != 0) {
                            if (focusRequested) {
                                focusState = FocusHelper.resolveFocusState(focusEventNode)
                            } else if (focusedChild != null) {
                                focusState = focusedChild.currentFocusState()
                            }
                            focusEventNode.requestFocus(focusState)
                        }
                    }
                }
                // The event queue is emptied before phase three.
                p.focusEventNodes.clear()
                for (node in targets) {
                    // Detached targets are skipped, but the clear below still removes them from
                    // the set.
                    if (!node.isAttached) continue
                    // The state is sampled before invalidateFocus so that a change can be
                    // detected. refreshFocusEvents then runs for changed targets and for those
                    // recorded in phase two.
                    val previous = node.currentFocusState()
                    node.invalidateFocus()
                    if (previous != node.currentFocusState() || node in delegatesToSetFocus) {
                        FocusHelper.refreshFocusEvents(node)
                    }
                }
                targets.clear()
                delegatesToSetFocus.clear()
                if (p.focusPropertiesNodes.isNotEmpty()) error("Unprocessed FocusProperties nodes")
                if (p.focusEventNodes.isNotEmpty()) error("Unprocessed FocusEvent nodes")
                if (targets.isNotEmpty()) error("Unprocessed FocusTarget nodes")
                return Unit
            }
            15 -> {
                (payload as FocusTargetNode).refresh()
                return Unit
            }
            16 -> {
                // Case 16 requires a completed handshake, and a null handshake throws through !!.
                // Each peer certificate is cast to X509Certificate, so a certificate of any other
                // kind fails the cast.
                val handshake = (payload as NetworkConfig).handshake!!
                val iterable = handshake.peerCertificates
                return iterable.map { it as X509Certificate }
            }
            17 -> {
                // Case 17 decodes the scope's resource in two passes over one buffered source. A
                // bounds-only pass reads size and MIME type from a peeked stream. Orientation is
                // then read from another peeked stream. A final pass consumes the source with a
                // sample size and density scaling chosen from the requested size, and the result
                // is flipped or rotated onto a new bitmap before being wrapped.
                val options = BitmapFactory.Options()
                val p = payload as SemaphoreAcquirer
                val source = p.scope.resource
                // signal.exception is checked after each read of the source and rethrown if set,
                // so a read failure surfaces as that exception rather than as a later decode
                // failure.
                val signal = BufferHolder(source)
                val bufferedSource = signal.buffer()
                options.inJustDecodeBounds = true
                // peek reads without consuming, so the full data stays available for the
                // orientation read and the final decode.
                BitmapFactory.decodeStream(
                    bufferedSource.peek().inputStream(),
                    null, options
                )
                signal.exception?.let { throw it }
                options.inJustDecodeBounds = false
                var rotation: ImageConfig
                val mimeType = options.outMimeType
                rotation = run inner@{
                    // EXIF policy (the decoder's last argument): 0 never reads orientation. 1 reads
                    // it only for MIME types in supportedMimeTypes. 2 always reads it.
                    when (p.sampledSize) {
                        0 -> return@inner ImageConfig.NONE
                        1 -> if (mimeType == null ||
                            mimeType !in ImageTypes.supportedMimeTypes
                        ) return@inner ImageConfig.NONE
                        2 -> {}
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val exif = ExifReader(
                        ReaderHolder(
                            bufferedSource.peek().inputStream()
                        )
                    )
                    // For example, orientation 7 gives a flipped image rotated 90 degrees, while
                    // orientation 1 gives ImageConfig(false, 0).
                    val isFlipped = when (exif.orientation()) {
                        2, 7, 4, 5 -> true
                        else -> false
                    }
                    val degrees = when (exif.orientation()) {
                        3, 4 -> 180
                        6, 7 -> 90
                        5, 8 -> 270
                        else -> 0
                    }
                    ImageConfig(isFlipped, degrees)
                }
                signal.exception?.let { throw it }
                options.inMutable = false
                val sdk = Build.VERSION.SDK_INT
                val parameters = p.request
                // The preferred color space is applied only on API 26 and up, where
                // BitmapFactory.Options accepts one.
                if (sdk >= 26) parameters.colorSpace?.let {
                    NotificationHelper.setPreferredColorSpace(options, it)
                }
                options.inPremultiplied = parameters.premultipliedAlpha
                val imageConfig = rotation
                val rotationDegrees = imageConfig.rotationDegrees
                val isFlipped = imageConfig.isFlipped
                var config: Bitmap.Config? = parameters.config
                // A flip or rotation is redrawn into a new bitmap created with the decoded config,
                // and createBitmap does not accept HARDWARE. A missing or hardware config
                // therefore falls back to ARGB_8888.
                if ((isFlipped || rotationDegrees > 0) &&
                    (config == null || (Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.HARDWARE))
                ) config = Bitmap.Config.ARGB_8888
                // RGB_565 has no alpha. It is chosen only for JPEG, only when the request allows
                // it, and only if the config is ARGB_8888 at this point.
                if (parameters.allowRgb565 &&
                    config == Bitmap.Config.ARGB_8888 &&
                    options.outMimeType == "image/jpeg"
                ) config = Bitmap.Config.RGB_565
                // A source that the bounds pass reported as RGBA_F16 keeps that wide format unless
                // hardware was requested.
                options.inPreferredConfig = when {
                    sdk >= 26 && options.outConfig == Bitmap.Config.RGBA_F16 &&
                        config != Bitmap.Config.HARDWARE ->
                        Bitmap.Config.RGBA_F16
                    else -> config
                }
                val dataSource = p.scope.createResult()
                val isDrawable = dataSource is FontKey
                val context = parameters.context
                val size = parameters.size
                // A FontKey data source at ORIGINAL size is decoded without sampling and scaled by
                // density, from its sizeBytes as inDensity to the display's densityDpi.
                if (isDrawable && size == Size.ORIGINAL) {
                    options.inSampleSize = 1
                    options.inScaled = true
                    options.inDensity = (dataSource as FontKey).sizeBytes
                    options.inTargetDensity = context.resources.displayMetrics.densityDpi
                } else {
                    // Without valid bounds, meaning a non-positive width or height, no sampling or
                    // scaling is applied.
                    val boundsWidth = options.outWidth
                    if (boundsWidth > 0) {
                        val boundsHeight = options.outHeight
                        if (boundsHeight > 0) {
                            // Source dimensions as they appear after rotation
                            val srcWidth = if (rotationDegrees != 90 && rotationDegrees != 270) boundsWidth else boundsHeight
                            val srcHeight = if (rotationDegrees != 90 && rotationDegrees != 270) boundsHeight else boundsWidth
                            // Target size in pixels: the source's own dimension for ORIGINAL,
                            // otherwise the requested dimension converted by toPx.
                            val topLeftInt = when (size) {
                                Size.ORIGINAL -> srcWidth
                                else -> FeatureFlags2.toPx(size.width, parameters.scale)
                            }
                            val bottomRightInt = when (size) {
                                Size.ORIGINAL -> srcHeight
                                else -> FeatureFlags2.toPx(size.height, parameters.scale)
                            }

                            // Each sample factor is the largest power of two not above the integer
                            // source-to-target ratio. For example, 3000 into 900 gives 3000 / 900
                            // = 3, and highestOneBit(3) = 2.
                            val topLeftSample = Integer.highestOneBit(srcWidth / topLeftInt)
                            val bottomRightSample = Integer.highestOneBit(srcHeight / bottomRightInt)
                            // Scale ordinal 0 takes the smaller sample, so both sampled dimensions
                            // stay at or above the target; ordinal 1 takes the larger.
                            // coerceAtLeast(1) covers a target larger than the source, where the
                            // ratio and its highest bit are 0.
                            val sampleSize = when (StringUtils2.ordinalOf(parameters.scale)) {
                                0 -> Math.min(topLeftSample, bottomRightSample)
                                1 -> Math.max(topLeftSample, bottomRightSample)
                                else -> throw NoWhenBranchMatchedException()
                            }.coerceAtLeast(1)
                            options.inSampleSize = sampleSize

                            // This is the scale still needed after sampling, per dimension. For
                            // example, 3000x2000 into 900x900 with ordinal 0 samples by 2. That
                            // gives 900 / 1500 = 0.6 and 900 / 1000 = 0.9, and the max picks 0.9.
                            val topLeftScale = topLeftInt / (srcWidth / sampleSize.toDouble())
                            val bottomRightScale = bottomRightInt / (srcHeight / sampleSize.toDouble())
                            var scale = when (StringUtils2.ordinalOf(parameters.scale)) {
                                0 -> Math.max(topLeftScale, bottomRightScale)
                                1 -> Math.min(topLeftScale, bottomRightScale)
                                else -> throw NoWhenBranchMatchedException()
                            }
                            // limitUpscale caps the scale at 1.0, so a source smaller than the
                            // target is not enlarged.
                            if (parameters.limitUpscale && scale > 1.0) scale = 1.0

                            options.inScaled = scale != 1.0
                            // BitmapFactory scales by inTargetDensity / inDensity, so the factor
                            // is stored as a ratio against Int.MAX_VALUE. For example, a scale of
                            // 0.9 sets inDensity to Int.MAX_VALUE and inTargetDensity to about 0.9
                            // times that.
                            if (scale != 1.0) {
                                if (scale > 1.0) {
                                    options.inDensity = (Int.MAX_VALUE / scale).roundToInt()
                                    options.inTargetDensity = Int.MAX_VALUE
                                } else {
                                    options.inDensity = Int.MAX_VALUE
                                    options.inTargetDensity = (Int.MAX_VALUE * scale).roundToInt()
                                }
                            }
                        } else {
                            options.inSampleSize = 1
                            options.inScaled = false
                        }
                    } else {
                        options.inSampleSize = 1
                        options.inScaled = false
                    }
                }
                // use closes the buffered source after this final decode, which consumes it.
                val decodedOrNull = bufferedSource.use {
                    BitmapFactory.decodeStream(it.inputStream(), null, options)
                }
                signal.exception?.let { throw it }
                // BitmapFactory returns null rather than throwing when it cannot decode the data,
                // and that null becomes an IllegalStateException here.
                var decoded = decodedOrNull ?: error(
                    "BitmapFactory returned a null bitmap. Often this means BitmapFactory could " +
                        "not decode the image data read from the input source (e.g. network, disk, " +
                        "or memory) as it's not encoded as a valid image format."
                )

                // The bitmap takes the display density, matching the resources the drawable is
                // created with.
                decoded.density = context.resources.displayMetrics.densityDpi
                if (isFlipped || rotationDegrees > 0) {
                    val matrix = Matrix()
                    // The flip and rotation pivot on the bitmap centre. mapRect then yields the
                    // transformed bounds, and translating by their top-left moves the image back
                    // to the origin. For example, a 400x300 bitmap rotated 90 degrees about (200,
                    // 150) maps to left 50, top -50, so the matrix is shifted by (-50, 50).
                    val px = decoded.width / 2f
                    val py = decoded.height / 2f
                    if (isFlipped) matrix.postScale(-1f, 1f, px, py)
                    if (rotationDegrees > 0) matrix.postRotate(rotationDegrees.toFloat(), px, py)
                    val bounds = RectF(
                        0f, 0f, decoded.width.toFloat(), decoded.height.toFloat()
                    )
                    matrix.mapRect(bounds)
                    if (bounds.left != 0f || bounds.top != 0f) matrix.postTranslate(
                        -bounds.left, -bounds.top
                    )
                    // At 90 or 270 degrees the destination swaps width and height. A null decoded
                    // config falls back to ARGB_8888.
                    val transformedBitmap =
                        if (rotationDegrees == 90 || rotationDegrees == 270) {
                            Bitmap.createBitmap(
                                decoded.height, decoded.width, decoded.config
                                    ?: Bitmap.Config.ARGB_8888
                            )
                        } else {
                            Bitmap.createBitmap(
                                decoded.width, decoded.height, decoded.config
                                    ?: Bitmap.Config.ARGB_8888
                            )
                        }
                    Canvas(transformedBitmap)
                        .drawBitmap(decoded, matrix, ImagePaints.paint)
                    // The source bitmap is recycled once drawn, and decoded then refers to the
                    // transformed copy.
                    decoded.recycle()
                    decoded = transformedBitmap
                }
                val drawable = BitmapDrawable(
                    context.resources, decoded
                )
                // The flag is true when the image was sampled down or density-scaled, that is, not
                // decoded at its stored size.
                return DrawableResult(
                    drawable, options.inSampleSize > 1 || options.inScaled
                )
            }
            18 -> {
                val p = payload as ProgressHolder
                // Case 18 advances the state by one only when this holder's index equals the
                // current value. A holder for a different index, or a second call for the same
                // index, leaves it unchanged.
                if (p.index == p.state.current()) {
                    p.state.update(p.state.current() + 1)
                }
                return Unit
            }
            19 -> {
                // Cases 19, 21 and 23 return their fragment payload unchanged, typed as the
                // matching fragment class.
                return payload as FCFragment2
            }
            20 -> {
                // Cases 20, 22 and 24 invoke the FunctionAdapter held as payload and require its
                // result to be a ViewModelStoreOwner, so the nested adapter decides which owner is
                // returned.
                return (payload as FunctionAdapter).invoke() as ViewModelStoreOwner
            }
            21 -> {
                return payload as BlockShareFragment
            }
            22 -> {
                return (payload as FunctionAdapter).invoke() as ViewModelStoreOwner
            }
            23 -> {
                return payload as MyBlocksFragment
            }
            24 -> {
                return (payload as FunctionAdapter).invoke() as ViewModelStoreOwner
            }
            25 -> {
                // Cases 25 and 26 return a new iterator over an array or an iterable on every
                // call.
                return (payload as Array<*>).iterator()
            }
            26 -> {
                return (payload as Iterable<*>).iterator()
            }
            27 -> {
                // Case 27 invokes the clearer and requires its result to be a ViewModelStoreOwner.
                return (payload as AppLogClearer).invoke() as ViewModelStoreOwner
            }
            // Case 28 and the fallback branch each submit a change on their fragment and return
            // Unit. The fallback expects a ChangePhoneFragment for every unmatched caseId.
            28 -> {
                (payload as ChangeEmailFragment).submitChange()
                return Unit
            }
            else -> {
                (payload as ChangePhoneFragment).submitChange()
                return Unit
            }
        }
    }
}
