/*
 * Packs many small, unrelated callbacks into one class, choosing the branch by opcode and reading
 * payload as a differently typed value in each. Some opcodes resolve a ViewModelStoreOwner or a
 * fragment, often by invoking another SwitchLambda. Others store drone speed settings, upload a
 * route breakpoint, reset and rerun Compose layout state, collect inherited members for a scope,
 * list top-level class ids, decide whether a press is delayed or run a click. Each branch casts
 * without checking, so opcode and payload type must match or a ClassCastException is thrown.
 */
package app.blocks.ui

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.node.LayoutTreeNode
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import clickable.ClickNode
import clickable.PressNode
import com.ixdenix.ags.ui.work.ManualFragment
import com.ixdenix.ags.ui.workManagement.BlockManagementFragment
import com.ixdenix.ags.ui.workManagement.BlocksLocalFragment
import com.ixdenix.ags.ui.workManagement.DeviceInfoFragment
import com.ixdenix.ags.ui.workManagement.DeviceManageFragment
import com.ixdenix.ags.ui.workManagement.FlightDetailFragment
import app.blocks.AppState
import app.blocks.DroneController
import kotlin.jvm.internal.Lambda
import layout.LayerNode
import layout.MeasureState
import layout.ModifierNodeWrapper
import layout.NodeLayoutState
import loader.PackageData
import member.FunctionDecl
import member.MemberDecl
import app.names.Expression2
import overriding.OverrideResolver
import params.SpeedParams
import registry.BuiltinIds
import resolve.ScopeDescriptors
import scope.FunctionsScope
import scope.OverrideCollector
import scope.WrappedScope
import app.log2.LogUploadTask
import app.types.TypeHolder
import app.collections.ListUtils

class SwitchLambda(val opcode: Int, val payload: Any?) : Lambda<Any?>(0), () -> Any?, Observer<Any?> {
    /**
     * The payload-less form the location (0) and manual (1) work screens observe the drone's
     * device reports with.
     */
    constructor(opcode: Int) : this(opcode, null)

    /**
     * As those screens' observer of the device reports it takes no action on a report: the code
     * shows none for opcodes 0 and 1; the screens stay subscribed to the reports while shown.
     */
    override fun onChanged(value: Any?) {
    }

    override fun invoke(): Any? = when (opcode) {
        // Opcodes 0, 1 and 4 call a supplied function and cast its result to an owner.
        0 -> (payload as Function0<*>).invoke() as ViewModelStoreOwner
        1 -> (payload as Function0<*>).invoke() as ViewModelStoreOwner
        2 -> payload as ManualFragment
        // The owner comes from a nested SwitchLambda, so an opcode 14 instance wrapping an opcode
        // 13 instance returns the BlockManagementFragment cast as its owner; opcodes 16 to 22 pair
        // up the same way.
        3 -> (payload as SwitchLambda).invoke() as ViewModelStoreOwner
        4 -> (payload as Function0<*>).invoke() as ViewModelStoreOwner
        5 -> {
            // With no current device the speed params are dropped and Unit is still returned.
            AppState.currentDevice()?.setSetSpeedParamsList(payload as SpeedParams)
            Unit
        }
        6 -> {
            val element = (payload as ModifierNodeWrapper).element
            if (element == null) {
                throw NullPointerException("null cannot be cast to non-null type androidx.compose.ui.modifier.ModifierLocalConsumer")
            }
            // the stored element is not a ModifierLocalConsumer
            throw ClassCastException()
        }
        7 -> {
            val node = (payload as LayoutTreeNode).layoutDelegate
            node.measureState.childrenDirty = true
            // The lookahead state is optional, so only an existing one is flagged alongside the
            // measure state.
            node.lookaheadState?.childrenDirty = true
            Unit
        }
        8 -> {
            val layoutNode = payload as MeasureState
            val measurePassDelegate = layoutNode.delegate
            // The place-order counter and every child's order are reset before placement, the old
            // order is kept in previousPlaceOrder, and each child is marked unplaced with
            // MAX_VALUE.
            measurePassDelegate.nextPlaceOrder = 0
            val parentChildren = measurePassDelegate.owner.childNodes()
            val parentCount = parentChildren.size
            if (parentCount > 0) {
                val instance = parentChildren.content
                var i = 0
                do {
                    val node = (instance[i] as LayoutTreeNode).layoutDelegate
                    node.measureState.previousPlaceOrder = node.measureState.placeOrder
                    node.measureState.placeOrder = Integer.MAX_VALUE
                    node.measureState.isPlaced = false
                    val mpd = node.measureState
                    if (mpd.usage == 2) {
                        mpd.usage = 3
                    }
                    i++
                } while (i < parentCount)
            }

            val intrinsicsPassDelegate = layoutNode.delegate
            val parentChildren2 = intrinsicsPassDelegate.owner.childNodes()
            val parentCount2 = parentChildren2.size
            if (parentCount2 > 0) {
                var j = 0
                val instance = parentChildren2.content
                do {
                    ((instance[j] as LayoutTreeNode).layoutDelegate).measureState.alignment
                    j++
                } while (j < parentCount2)
            }

            // Placement must follow the reset so that each child placed again gets a fresh order,
            // while children left out keep MAX_VALUE.
            layoutNode.coordinator().result().placeChildren()

            val measurePassDelegate2 = intrinsicsPassDelegate.owner
            val parentChildren3 = measurePassDelegate2.childNodes()
            val parentCount3 = parentChildren3.size
            if (parentCount3 > 0) {
                val instance = parentChildren3.content
                var k = 0
                do {
                    val child = instance[k] as LayoutTreeNode
                    // A changed order invalidates the owner's z-sorted children and its layer; for
                    // example, previous 2 and now 0 triggers both. A child still at MAX_VALUE was
                    // not placed this pass and is marked not placed.
                    if (child.layoutDelegate.measureState.previousPlaceOrder != child.placeOrder()) {
                        measurePassDelegate2.onZSortedChildrenInvalidated()
                        measurePassDelegate2.invalidateLayer()
                        if (child.placeOrder() == Integer.MAX_VALUE) {
                            child.layoutDelegate.measureState.markNotPlaced()
                        }
                    }
                    k++
                } while (k < parentCount3)
            }

            val allChildren = measurePassDelegate2.childNodes()
            val allChildCount = allChildren.size
            if (allChildCount > 0) {
                val instance = allChildren.content
                var m = 0
                do {
                    val child = instance[m] as LayoutTreeNode
                    // Every child's alignment ends the pass with usedByParent cleared.
                    child.layoutDelegate.measureState.alignment.usedByParent = false
                    m++
                } while (m < allChildCount)
            }
            Unit
        }
        9 -> {
            val island = payload as NodeLayoutState
            val measurePassDelegate = island.outerLayer()
            // The outer layer is measured again with the last stored constraints.
            measurePassDelegate.measure(island.lastConstraints)
            Unit
        }
        10 -> {
            val measureResult = (payload as LayerNode).wrapped
            // A null wrapped layer is skipped without error.
            if (measureResult != null) {
                measureResult.invalidateLayer()
            }
            Unit
        }
        11 -> {
            val layoutNode = LayerNode.sharedScope
            (payload as Function1<Any?, Any?>).invoke(layoutNode)
            Unit
        }
        12 -> {
            (payload as (Boolean) -> Any?).invoke(true)
            Unit
        }
        13 -> payload as BlockManagementFragment
        14 -> (payload as SwitchLambda).invoke() as ViewModelStoreOwner
        15 -> payload as BlocksLocalFragment
        16 -> (payload as SwitchLambda).invoke() as ViewModelStoreOwner
        17 -> payload as DeviceInfoFragment
        18 -> (payload as SwitchLambda).invoke() as ViewModelStoreOwner
        19 -> payload as DeviceManageFragment
        20 -> (payload as SwitchLambda).invoke() as ViewModelStoreOwner
        21 -> payload as FlightDetailFragment
        22 -> (payload as SwitchLambda).invoke() as ViewModelStoreOwner
        23 -> {
            val result = payload as FunctionsScope
            // Begins with the declared functions and gathers the members contributed by every
            // supertype's member scope. Members are grouped by name, then by whether each is a
            // function, and OverrideResolver handles each group. Function groups are checked
            // against same-named declared functions, and other groups against none. Results
            // gathered by OverrideCollector are compacted and appended after the declared
            // functions.
            val checkerPlans = result.declaredFunctions()
            val overrides = ArrayList<Any?>(3)
            val containingClass = result.containingClass
            val supertypes = containingClass.typeConstructor().supertypes()
            val inherited = supertypes
                .flatMap { ScopeDescriptors.contributed(it.memberScope(), null, 3) }
                .filterIsInstance<MemberDecl>()
            for ((key, systems) in inherited.groupBy { it.name }) {
                for ((isFunction, systemsGroup) in systems.groupBy { it is FunctionDecl }) {
                    val conditions = if (isFunction) checkerPlans.filter { (it as FunctionDecl).name == key } else emptyList()
                    OverrideResolver.DEFAULT.resolve(key, systemsGroup, conditions, containingClass, OverrideCollector(overrides, result))
                }
            }
            checkerPlans + ListUtils.compacted(overrides)
        }
        24 -> {
            val c = payload as WrappedScope
            // The members contributed by the worker scope are passed to wrap, whose result is
            // returned.
            val processes = ScopeDescriptors.contributed(c.workerScope, null, 3)
            c.wrap(processes)
        }
        25 -> {
            val result = payload as TypeHolder
            val ids = result.type()
            // Returns a new TypeHolder built from this holder's type, not the holder itself.
            TypeHolder(ids)
        }
        26 -> {
            val l = payload as LogUploadTask
            val builder = l.drone as DroneController
            val status = builder.getRouteState()
            var position = status.bkInfo
            // Uploads only when bkInfo exists and both bkH and bkK are nonzero, so a bkH or a bkK
            // of 0.0 skips the upload.
            if (position != null && position.bkH != 0.0) {
                position = status.bkInfo
                if (position?.bkK != 0.0) {
                    builder.uploadBreakPoint(status.bkInfo!!)
                }
            }
            Unit
        }
        27 -> {
            val result = payload as PackageData
            val errors = result.classIndex.classesById as LinkedHashMap<*, *>
            // Keys come in the map's insertion order. Nested classes and ids in
            // BuiltinIds.EXCLUDED are dropped, and each remaining key maps to its short class
            // name.
            errors.keys
                .filter {
                    val id = it as Expression2
                    id.isNestedClass.not() && !BuiltinIds.EXCLUDED.contains(id)
                }
                .map { (it as Expression2).shortClassName }
        }
        28 -> {
            val holder = androidx.compose.foundation.gestures.ScrollableLocals.ModifierLocalScrollableContainer
            val actualView = payload as PressNode
            var childrenNotDelayed = true
            // Inside a scrollable container the result stays true. Otherwise the view's parents
            // are walked upward: a ViewGroup that delays child pressed state gives true, and
            // reaching a null or non-ViewGroup parent gives false.
            if (!(actualView.readLocal(holder) as Boolean)) {
                val pressState = actualView.currentValueOf(LocalView)
                var parent = pressState.parent
                while (true) {
                    if (parent == null || parent !is ViewGroup) {
                        childrenNotDelayed = false
                        break
                    }
                    if (parent.shouldDelayChildPressedState()) {
                        break
                    }
                    parent = parent.parent
                }
            }
            childrenNotDelayed
        }
        else -> {
            (payload as ClickNode).onClick.invoke()
            true
        }
    }
}
