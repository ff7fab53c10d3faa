/*
 * Bundles many unrelated no-argument actions into one function object. The constructor stores two
 * captured values and a case number, and invoke switches on that number, casting the two values to
 * whatever types the chosen case needs. The cases fall into a few groups: copying a type-alias
 * constructor, moving the map camera, resolving annotations and qualifiers, building package
 * fragments, refreshing settings editors, deleting logs or blocks, routing a plan, and choosing a
 * view-model factory for a fragment. The cases share no state except the two fields. A value of
 * the wrong type for the chosen case fails only when invoke runs, not at construction.
 */
package app.ui.lambda

import account.ApiContinuation
import account.forceDeleteBlocks
import android.util.Log
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import app.annotations.Annotations as AnnotationSet
import app.block.DatabaseHandle
import app.block3.BlockDataCoroutine
import app.blocks.ui.BlockViewHolder
import app.blocks.ui.BooleanCallbackAdapter
import app.functions.Thunk
import app.functions.Transformer
import app.map.DronePositionTracker
import app.blocks.PlanEntry
import annotations.AnnotationDescriptorBase
import app.geo.LatLng2
import app.marker.MarkerItem
import app.model2.PackageFragment
import app.names.FqName
import model.value.PackageRef
import resolve.java.LazyPackageFragmentProvider
import resolve.java.ResolverComponents as ParamABBinding
import com.ixdenix.ags.ui.advancedSettings.FlightSettingsFragment
import com.ixdenix.ags.ui.advancedSettings.SensitivitySettingsFragment
import com.ixdenix.ags.ui.device.FCFragment2
import com.ixdenix.ags.ui.manage.BlockShareFragment
import com.ixdenix.ags.ui.manage.MyBlocksFragment
import com.ixdenix.ags.ui.mine.AppLogFragment
import com.ixdenix.ags.ui.mine.LoginFragment
import com.ixdenix.ags.ui.mine.MySortiesFragment
import com.ixdenix.ags.ui.mine.MyTeamFragment
import com.ixdenix.ags.ui.mine.RegisterFragment
import com.ixdenix.ags.ui.mine.SortieInfoFragment
import com.ixdenix.ags.ui.widget.NumberEditorView
import com.ixdenix.ags.ui.work.ABFragment
import com.ixdenix.ags.ui.work.BlockSliceFragment
import com.ixdenix.ags.ui.work.BlockViewModelFragment
import com.ixdenix.ags.ui.work.BlocksFragment
import com.ixdenix.ags.ui.work.ManualFragment
import com.ixdenix.ags.ui.work.WorkBaseFragment
import com.mapbox.geojson.BoundingBox
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.plugin.animation.flyTo
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotation
import descriptors.AnnotatedDescriptor
import java.io.File
import app.annotations.Annotated
import reflect.context.LazyResolverContext.QualifierResolver
import qualifiers.Qualifiers
import scopes.LazyPackage
import types.Substitutor
import ui.focus.FocusProperties
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import java.util.ArrayList
import java.util.Collections

/**
 * Shared function object: [case] selects the action to run, [ordering] and [hashing]
 * hold the two values it captured.
 */
class FragmentActionLambda(
    val ordering: Any?,
    val case: Int,
    val hashing: Any?
) : Lambda<Any?>(0), Thunk {

    /**
     * Fixes the case to 24, so invoke clears the fragment's block selection, republishes the
     * blocks, reloads the view model and then runs the captured thunk.
     */
    constructor(fragment: BlockViewModelFragment, captured: Thunk) : this(fragment, 24, captured)

    /**
     * This constructor fixes the case to 29, which falls through to the default branch that sends
     * a route from the plan's path points or auxiliary points.
     */
    constructor(fragment: WorkBaseFragment, callback: Transformer) : this(
        fragment,
        29,
        callback
    )

    /**
     * Returns the chosen case's result, or Unit for the cases that only act. The casts are not
     * checked until this runs, so the case number and the field types given at construction must
     * match.
     */
    override fun invoke(): Any? {
        when (case) {
            0 -> {
                // Case 0 builds a copy of the alias constructor that targets the underlying class
                // constructor held in hashing. The copy reuses the original's storage, the
                // underlying constructor's annotations and kind, and the alias's source.
                val original = ordering as AliasConstructor
                val storage = original.storage
                val underlyingConstructorDescriptor = hashing as ClassConstructor
                val annotations = (underlyingConstructorDescriptor as Annotated).annotations
                val underlyingFunction = hashing as FunctionDescriptorBase
                val kind = underlyingFunction.kind()
                val typeAliasDescriptor = original.typeAliasDescriptor
                val source = typeAliasDescriptor.source()
                // The copy is created before the substitutor check and is thrown away, set to
                // null, when no substitutor can be built, so callers of case 0 must accept a null
                // result.
                var copy: FunctionDescriptorBase? = AliasConstructor(
                    storage,
                    original.typeAliasDescriptor,
                    underlyingConstructorDescriptor,
                    original,
                    annotations,
                    kind,
                    source
                )
                // Without a class behind the alias there is nothing to substitute into.
                val substitutor = if (typeAliasDescriptor.classDescriptor() == null) {
                    null
                } else {
                    // Built from the alias's expanded type, and then applied below to the dispatch
                    // receiver and to each context receiver of the underlying constructor.
                    Substitutor.create(typeAliasDescriptor.expandedType())
                }
                if (substitutor == null) {
                    copy = null
                } else {
                    // A missing dispatch receiver stays null through the safe call, and the
                    // context receivers are substituted one by one in their original order.
                    val dispatchReceiver = underlyingFunction.dispatchReceiverParameter?.substitute(substitutor)
                    val contextReceivers = underlyingFunction.contextReceiverParameters()
                        .map { it.substitute(substitutor) }
                    // At this point copy is not null, since it is cleared only in the other
                    // branch. It takes the alias's own type parameters and visibility but the
                    // original's value parameters and return type; returnType must be non-null or
                    // the !! throws.
                    copy?.initialize(
                        null,
                        dispatchReceiver,
                        contextReceivers,
                        typeAliasDescriptor.declaredTypeParameters(),
                        original.valueParameters(),
                        original.returnType!!,
                        1,
                        typeAliasDescriptor.visibility
                    )
                }
                return copy
            }
            1 -> {
                // Case 1 gathers the points the camera must cover for the overlays whose keys are
                // listed in ordering. A key with no overlay, or with an overlay of another type,
                // adds nothing.
                val destinations = ArrayList<Point>()
                for (key in ordering as List<*>) {
                    val overlay = (hashing as DronePositionTracker).overlays[key as String]
                    if (overlay is PolygonAnnotation || overlay is PolylineAnnotation) {
                        // Polygons and polylines add the two corners of their stored bounds, and
                        // they add nothing when no bounds are stored for their key.
                        val bounds = (hashing).overlayBounds[key] as BoundingBox?
                        if (bounds != null) {
                            destinations += bounds.northeast()
                            destinations.add(bounds.southwest())
                        }
                    } else if (overlay is PointAnnotation) {
                        destinations += overlay.point
                    }
                }
                // At least two points are needed before the camera moves. For example, a single
                // PointAnnotation gives one point and leaves the camera alone, while one polygon
                // with stored bounds gives two corners and triggers the move.
                if (destinations.size > 1) {
                    val tracker = hashing as DronePositionTracker
                    DronePositionTracker.moveCamera(tracker, DronePositionTracker.boundsOf(destinations))
                }
                return Unit
            }
            2 -> {
                val tracker = ordering as DronePositionTracker
                // Case 2 sets the moving flag before flyTo is called, so the flag is already set
                // when the flight is requested.
                tracker.cameraMoving = true
                tracker.mapView.flyTo(hashing as CameraOptions)
                return Unit
            }
            3 -> {
                // Case 3 looks up the built-in class whose qualified name matches the annotation
                // in hashing. It goes through the module held by the handle's components and
                // returns the resolved result.
                return (((ordering as DatabaseHandle).components as ParamABBinding).module as ModuleDescriptor).builtIns
                    .getBuiltInClassByFqName((hashing as AnnotationDescriptorBase).fqName)
                    .resolve()
            }
            4 -> {
                // Cases 4 and 5 differ only in where the annotations come from: case 4 reads them
                // from an annotated descriptor, while case 5 is given the annotation set itself.
                // Reading the Lazy's value forces it on first use.
                val annotations = (hashing as AnnotatedDescriptor).annotations
                val session = (ordering as DatabaseHandle).components as ParamABBinding
                val dispatcher = ((ordering).qualifierResolver as Lazy<*>).value as Qualifiers?
                return (session.qualifierResolver as QualifierResolver).extractDefaultQualifiers(dispatcher, annotations)
            }
            5 -> {
                val session = (ordering as DatabaseHandle).components as ParamABBinding
                val annotations = hashing as AnnotationSet
                val dispatcher = ((ordering).qualifierResolver as Lazy<*>).value as Qualifiers?
                return (session.qualifierResolver as QualifierResolver).extractDefaultQualifiers(dispatcher, annotations)
            }
            6 -> {
                // A Java package seen through reflection lists no sub-packages.
                return PackageFragment((ordering as LazyPackageFragmentProvider).context, (hashing as PackageRef).fqName) {
                    emptyList<FqName>()
                }
            }
            7 -> {
                // Only the lookup inputs are evaluated; no package is produced.
                val finder = ((ordering as DatabaseHandle).components as ParamABBinding).packageFinder
                val packageFqName = (hashing as LazyPackage).packageInfo.fqName
                return null
            }
            8 -> {
                // Case 8 writes the focus flag into a shared reference cell, so the caller holding
                // the ObjectRef reads the result from the cell rather than from the return value.
                @Suppress("UNCHECKED_CAST")
                (ordering as Ref.ObjectRef<Any?>).element =
                    (hashing as FocusProperties).getCanFocus()
                return Unit
            }
            9 -> {
                // Case 9 resets the editor to the saved value for its type index, then refreshes
                // that same adapter row.
                val settings = hashing as FlightSettingsFragment
                val hostRef = ordering as NumberEditorView
                hostRef.setValue(settings.saved[hostRef.data.typeIndex])
                settings.adapter.refreshItem(hostRef.data.typeIndex)
                return Unit
            }
            10 -> {
                val hostRef = ordering as NumberEditorView
                val settings = hashing as SensitivitySettingsFragment
                // Unlike case 9, this case only changes the start value stored in the editor's
                // data, then has the adapter rebind that row.
                hostRef.data.startValue = settings.saved[hostRef.data.typeIndex]
                settings.adapter.notifyItemChanged(hostRef.data.typeIndex)
                return Unit
            }
            11 -> {
                // Case 11 and the other fragment-plus-Lazy cases choose a view-model factory. The
                // Lazy is forced and its value must be a ViewModelStoreOwner; if that owner also
                // has a default factory, it is used, otherwise the fragment's own factory is used.
                val fragment = ordering as FCFragment2
                return ((hashing as Lazy<*>).value as ViewModelStoreOwner as? HasDefaultViewModelProviderFactory)
                    ?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory
            }
            12 -> {
                val fragment = ordering as BlockShareFragment
                return ((hashing as Lazy<*>).value as ViewModelStoreOwner as? HasDefaultViewModelProviderFactory)
                    ?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory
            }
            // Case 13 hands the string in hashing, together with the fragment, to a continuation
            // and launches it in the fragment's lifecycle; hashing must be a String.
            13 -> {
                (ordering as MyBlocksFragment).launchInLifecycle(
                    ApiContinuation(
                        hashing as String,
                        ordering,
                        null,
                        8
                    )
                )
                return Unit
            }
            14 -> {
                val fragment = ordering as MyBlocksFragment
                return ((hashing as Lazy<*>).value as ViewModelStoreOwner as? HasDefaultViewModelProviderFactory)
                    ?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory
            }
            15 -> {
                @Suppress("UNCHECKED_CAST")
                val selectedIndices = ordering as ArrayList<Int>
                // The indices are reversed so that, when they were ascending, removing an entry
                // never shifts the index of one still to be visited. For example, [1, 3] is
                // processed as 3 and then 1.
                Collections.reverse(selectedIndices)
                val viewModel = (hashing as AppLogFragment).viewModel
                val logsDir = viewModel.context.getExternalFilesDir("log")
                for (index in selectedIndices) {
                    val log = viewModel.logs[index]
                    // Only logs marked as found have a file to delete; the rest are left untouched
                    // and stay in the list.
                    if (log.found) {
                        val prefix = log.name
                        File(logsDir, "$prefix.dat").delete()
                        // An entry with a positive index is kept but reset to unselected with zero
                        // progress, and any other entry is removed from the list.
                        if (log.index > 0) {
                            log.progress = 0
                            log.selected = false
                        } else {
                            viewModel.logs.removeAt(index)
                        }
                    }
                }
                // The whole list is published once, after all deletions. postValue allows this to
                // be called off the main thread.
                viewModel.logData.postValue(viewModel.logs)
                return Unit
            }
            16 -> {
                val fragment = ordering as AppLogFragment
                return ((hashing as Lazy<*>).value as ViewModelStoreOwner as? HasDefaultViewModelProviderFactory)
                    ?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory
            }
            17 -> {
                val fragment = ordering as LoginFragment
                return ((hashing as Lazy<*>).value as ViewModelStoreOwner as? HasDefaultViewModelProviderFactory)
                    ?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory
            }
            18 -> {
                val fragment = ordering as MySortiesFragment
                return ((hashing as Lazy<*>).value as ViewModelStoreOwner as? HasDefaultViewModelProviderFactory)
                    ?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory
            }
            19 -> {
                val fragment = ordering as MyTeamFragment
                return ((hashing as Lazy<*>).value as ViewModelStoreOwner as? HasDefaultViewModelProviderFactory)
                    ?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory
            }
            20 -> {
                val fragment = ordering as RegisterFragment
                return ((hashing as Lazy<*>).value as ViewModelStoreOwner as? HasDefaultViewModelProviderFactory)
                    ?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory
            }
            21 -> {
                val fragment = ordering as SortieInfoFragment
                return ((hashing as Lazy<*>).value as ViewModelStoreOwner as? HasDefaultViewModelProviderFactory)
                    ?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory
            }
            22 -> {
                val fragment = ordering as ABFragment
                return ((hashing as Lazy<*>).value as ViewModelStoreOwner as? HasDefaultViewModelProviderFactory)
                    ?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory
            }
            23 -> {
                val fragment = ordering as BlockSliceFragment
                return ((hashing as Lazy<*>).value as ViewModelStoreOwner as? HasDefaultViewModelProviderFactory)
                    ?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory
            }
            24 -> {
                // Case 24 resets the block view model in a fixed order: clear the selection,
                // refresh, feed the blocks to blockData, publish, then reload. Only after all of
                // that does it run the captured thunk.
                val fragment = ordering as BlockViewModelFragment
                val store = fragment.viewModel
                store.selection.clear()
                store.refresh()
                store.blockData.update(store.blocks)
                store.publish()
                fragment.viewModel.reload()
                (hashing as Thunk).invoke()
                return Unit
            }
            // Case 25 takes the same fragment type as case 24 but only supplies its view-model
            // factory.
            25 -> {
                val fragment = ordering as BlockViewModelFragment
                return ((hashing as Lazy<*>).value as ViewModelStoreOwner as? HasDefaultViewModelProviderFactory)
                    ?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory
            }
            26 -> {
                val fragment = ordering as BlocksFragment
                val plans = fragment.adapter.items
                val holder = hashing as BlockViewHolder
                // The holder's current adapter position indexes the adapter's items. That item
                // must be a PlanEntry, whose block supplies both the server id and the local id.
                val entry = (plans[holder.bindingAdapterPosition] as PlanEntry).block
                Log.v("dev", "deleteBlock blockId:" + entry.blockId.toString() + " localBlockId:" + entry.localBlockId)
                val localBlockId = entry.localBlockId
                // Two tasks are launched here. The first runs on the fragment with the local block
                // id; the second runs on the holder's fragment and force-deletes by the server
                // block id.
                fragment.launchTask(BlockDataCoroutine(localBlockId, fragment, 2))
                val blockId = entry.blockId
                holder.fragment.launchTask { forceDeleteBlocks(blockId) }
                return Unit
            }
            27 -> {
                val fragment = ordering as BlocksFragment
                return ((hashing as Lazy<*>).value as ViewModelStoreOwner as? HasDefaultViewModelProviderFactory)
                    ?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory
            }
            // Case 28 is the last numbered case. Any other number, including 29 from the second
            // constructor, reaches the default branch.
            28 -> {
                val fragment = ordering as ManualFragment
                return ((hashing as Lazy<*>).value as ViewModelStoreOwner as? HasDefaultViewModelProviderFactory)
                    ?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory
            }
            else -> {
                val fragment = ordering as WorkBaseFragment
                @Suppress("UNCHECKED_CAST")
                val callback = hashing as Transformer
                // The path points take priority: when any exist, the route is built from them and
                // the auxiliary points are ignored.
                if (fragment.planViewModel.points.isNotEmpty()) {
                    val dests = ArrayList<LatLng2>()
                    for (w in fragment.planViewModel.points) {
                        dests.add(MarkerItem(w.latitude, w.longitude, false, 0))
                    }
                    // The first value of the adapter tells which source built the route: zero for
                    // the path points, one for the auxiliary points.
                    val adapter = BooleanCallbackAdapter(0) { callback.invoke(it) }
                    // A null message from the route command is passed on as an empty string, so
                    // the adapter never receives null.
                    fragment.sendRouteCommand(2, dests) { ok, msg -> adapter.invoke(ok, msg ?: "") }
                } else if (fragment.planViewModel.auxPoints.isNotEmpty() ||
                    fragment.planViewModel.points.isNotEmpty()
                ) {
                    // This branch is reached only when there are no path points, so the route is
                    // built from the auxiliary points alone.
                    val dests = ArrayList<LatLng2>()
                    for (c in fragment.planViewModel.auxPoints) {
                        dests.add(MarkerItem(c.latitude, c.longitude, false, 0))
                    }
                    val adapter = BooleanCallbackAdapter(1) { callback.invoke(it) }
                    fragment.sendRouteCommand(2, dests) { ok, msg -> adapter.invoke(ok, msg ?: "") }
                } else {
                    // With neither path nor auxiliary points nothing is sent, and the callback is
                    // reported true at once.
                    callback.invoke(true)
                }
                return Unit
            }
        }
    }
}
