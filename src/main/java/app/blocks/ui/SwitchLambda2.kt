/*
 * Bundles many unrelated deferred actions into one zero-argument function, where idx picks the
 * branch and ctx and arg are untyped inputs that each branch casts when it runs. The branches
 * cover view-model factory lookup for fragments, walking modifier nodes to fill a semantics
 * config, placing a measured layer, drawing, block-detail actions, accessibility scroll updates,
 * Kotlin reflection and type-deserialization helpers, navigation popping and transition
 * completion, annotation rendering, and built-in descriptor setup. The secondary constructors fix
 * idx and arrange ctx and arg for the navigation branches. A mismatch between idx and the inputs
 * shows up only as a ClassCastException inside invoke, not at construction.
 */
package app.blocks.ui

import android.util.Log
import android.view.accessibility.AccessibilityNodeInfo

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavigatorState


import com.ixdenix.ags.model.BlockPlan
import com.ixdenix.ags.model.UserSortieCount
import com.ixdenix.ags.model.UserSortieCountDetail
import com.ixdenix.ags.ui.work.WorkFragment
import com.ixdenix.ags.ui.workManagement.BlockDetailFragment
import com.ixdenix.ags.ui.workManagement.BlockManagementFragment
import com.ixdenix.ags.ui.workManagement.BlocksLocalFragment
import com.ixdenix.ags.ui.workManagement.DeviceInfoFragment
import com.ixdenix.ags.ui.workManagement.DeviceManageFragment
import com.ixdenix.ags.ui.workManagement.FlightDetailFragment

import androidx.compose.runtime.ControlledComposition
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LocalPinnableContainer
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.unit.toSize
import app.compose.ComposeAccessibilityDelegate
import bridge.ScrollObservation
import layout.LayerNode
import layout.MeasureState
import layout.Placer

import kotlin.jvm.internal.Ref
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

import app.block3.BlockDataCoroutine
import app.core2.ModifierNode
import app.types.PlanListener
import app.types2.CoroutineRunner
import app.types2.SqlStatement
import collection.ArrayVector
import node.DelegatingNode
import semantics.SemanticConfig
import types.LazyType
import sets.CompactSet
import builtins.KotlinBuiltIns
import descriptors.DeclaringClass
import storage.StorageManager

import u6.RuntimeTypeMapper

class SwitchLambda2(val ctx: Any?, val idx: Int, val arg: Any?) : () -> Any? {

    /**
     * Maps to branch 25 with the navigator state as ctx and the fragment as arg.
     */
    constructor(fragment: Fragment, entry: NavBackStackEntry, state: NavigatorState) : this(state, 25, fragment)

    /**
     * Builds the idx 22 branch: ctx is the state and arg the entry paired with the save-state flag.
     */
    constructor(state: NavigatorState, entry: NavBackStackEntry, flag: Boolean) : this(state, 22, Pair(entry, flag))

    /**
     * Side-effect branches return Unit, the others return a factory, list, descriptor, string or
     * type, and every idx above 28 falls to the else branch.
     */
    override fun invoke(): Any? = when (idx) {
        0 -> {
            // Reading the Lazy forces it here; when the owner offers no default factory, the
            // fragment's own factory is used instead.
            val owner = (arg as Lazy<*>).value as ViewModelStoreOwner
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (ctx as WorkFragment).defaultViewModelProviderFactory
        }
        1 -> {
            // Visits nodes of kind 8 from the tail of the chain up to the head, expanding delegating nodes.
            val nodes = (ctx as androidx.compose.ui.node.LayoutTreeNode).nodes
            // If no node in the chain carries bit 8, the whole walk is skipped.
            if ((nodes.head.aggregateChildKindSet and 8) != 0) {
                var node: ModifierNode? = nodes.tail
                while (node != null) {
                    if ((node.kindSet and 8) != 0) {
                        // Each outer node is expanded depth-first with an explicit stack, so
                        // nested delegates are reached without recursion.
                        var current: ModifierNode? = node
                        var stack: ArrayVector? = null
                        while (current != null) {
                            if (current is h0.SemanticsModifierNode) {
                                val clearsDescendants = current.shouldClearDescendantSemantics()
                                // Config is a Ref, so a replacement made here is what the caller
                                // sees after invoke returns.
                                val config = arg as Ref.ObjectRef<Any?>
                                if (clearsDescendants) {
                                    // A node that clears descendant semantics swaps in a fresh
                                    // config, which drops whatever the nodes visited earlier
                                    // (those nearer the tail) had written.
                                    val fresh = SemanticConfig()
                                    config.element = fresh
                                    fresh.isClearingSemantics = true
                                }
                                if (current.shouldMergeDescendantSemantics()) {
                                    (config.element as SemanticConfig).isMergingSemanticsOfDescendants = true
                                }
                                current.applySemantics(config.element as SemanticConfig)
                            } else if ((current.kindSet and 8) != 0 && current is DelegatingNode) {
                                // The first matching delegate becomes current directly; from the
                                // second one on, current and each later match are pushed. With
                                // delegates A (bit 8), B (no bit), C (bit 8), A and then C are
                                // pushed, so C is popped and handled before A.
                                var delegate: ModifierNode? = current.delegate
                                var count = 0
                                while (delegate != null) {
                                    if ((delegate.kindSet and 8) != 0) {
                                        if (++count == 1) {
                                            current = delegate
                                        } else {
                                            if (stack == null) {
                                                stack = ArrayVector(arrayOfNulls<ModifierNode>(16))
                                            }
                                            if (current != null) {
                                                stack.add(current)
                                                current = null
                                            }
                                            stack.add(delegate)
                                        }
                                    }
                                    delegate = delegate.child
                                }
                                // With exactly one matching delegate, the loop continues on it
                                // without touching the stack; with none, it falls through to pop.
                                if (count == 1) continue
                            }

                            // Pops from the end, so the last pushed node is handled next, and an
                            // empty or absent stack ends the inner loop.
                            current = if (stack == null || stack.isEmpty()) null else stack.removeAt(stack.size - 1) as ModifierNode
                        }
                    }
                    node = node.parent
                }
            }
            Unit
        }
        2 -> {
            val layoutNode = ctx as MeasureState
            val outerLayer = layoutNode.delegate.outerLayer()
            val parentLayer = outerLayer.wrapped
            // Prefers the parent layer's scope and falls back to the one from the owner when there
            // is no parent layer (the owner places the root with a plain placer).
            val scope: Placer = parentLayer?.placer
                ?: Placer()
            // Arg holds the position, z index and optional layer block recorded for this
            // placement; the two calls differ only in whether that block is passed.
            val params = arg as MeasureState
            val layerBlock = params.placeLayerBlock
            val position = params.placePosition
            if (layerBlock == null) {
                scope.place(
                    outerLayer,
                    position.x, position.y,
                    params.placeZIndex,
                    null
                )
            } else {
                scope.place(
                    outerLayer,
                    position.x, position.y,
                    params.placeZIndex,
                    layerBlock
                )
            }
            Unit
        }
        3 -> {
            (ctx as LayerNode).drawContainedDrawModifiers(arg as Canvas)
            Unit
        }
        // Branches 4 and 6 do the same thing: they show the message and then call the callback
        // with true.
        4 -> {
            (ctx as BlockDetailFragment).showMessage(2132018927)
            (arg as (Boolean) -> Any?).invoke(true)
            Unit
        }
        5 -> {
            val blockId = arg as Long
            val fragment = ctx as BlockDetailFragment
            fragment.launchCoroutine(BlockDataCoroutine(blockId, fragment, 3))
            Unit
        }
        6 -> {
            (ctx as BlockDetailFragment).showMessage(2132018927)
            (arg as (Boolean) -> Any?).invoke(true)
            Unit
        }
        7 -> {
            (ctx as BlockDetailFragment).bindPlan(ctx, arg as BlockPlan)
            Unit
        }
        // Same fallback as branch 0 for another fragment type; branches 9 to 12 repeat it for
        // their own fragments.
        8 -> {
            ((arg as Lazy<*>).value as ViewModelStoreOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (ctx as BlockManagementFragment).defaultViewModelProviderFactory
        }
        9 -> {
            ((arg as Lazy<*>).value as ViewModelStoreOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (ctx as BlocksLocalFragment).defaultViewModelProviderFactory
        }
        10 -> {
            ((arg as Lazy<*>).value as ViewModelStoreOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (ctx as DeviceInfoFragment).defaultViewModelProviderFactory
        }
        11 -> {
            ((arg as Lazy<*>).value as ViewModelStoreOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (ctx as DeviceManageFragment).defaultViewModelProviderFactory
        }
        12 -> {
            ((arg as Lazy<*>).value as ViewModelStoreOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (ctx as FlightDetailFragment).defaultViewModelProviderFactory
        }
        13 -> {
            // The start date is passed through as is, including null, which the callback's Long?
            // parameter accepts.
            val startDate = (arg as UserSortieCount).startDate
            (ctx as (Long?) -> Any?).invoke(startDate)
            Unit
        }
        14 -> {
            (ctx as (UserSortieCountDetail) -> Any?).invoke(arg as UserSortieCountDetail)
            Unit
        }
        15 -> {
            val scope = ctx as ScrollObservation
            val horizontal = scope.horizontalRange
            val vertical = scope.verticalRange
            val oldX = scope.oldXValue
            val oldY = scope.oldYValue
            // Delta since the last observation: a horizontal value of 120 with oldX 100 gives 20,
            // and on the first call oldX is null so the delta is 0 and only the stored values are
            // updated.
            val right =
                if (horizontal != null && oldX != null) horizontal.value.invoke() - oldX else 0.0f
            val bottom =
                if (vertical != null && oldY != null) vertical.value.invoke() - oldY else 0.0f
            if (right != 0.0f || bottom != 0.0f) {
                val delegate = arg as ComposeAccessibilityDelegate
                val node = delegate.toVirtualId(scope.semanticsNodeId)

                // Refreshes the focused node's screen bounds before invalidating the host; an
                // IllegalStateException from the node info is ignored so the rest of the update
                // still runs.
                val bounds = delegate.currentNodes()[delegate.focusedVirtualViewId]
                if (bounds != null) {
                    try {
                        val nodeInfo: AccessibilityNodeInfo? = delegate.currentlyFocusedNodeInfo
                        nodeInfo?.setBoundsInScreen(delegate.boundsInScreen(bounds))
                    } catch (ignored: IllegalStateException) {
                    }
                }
                delegate.host.invalidate()
                val newBounds = delegate.currentNodes()[node]
                // Scroll ranges are queued and the subtree change is sent only while the node
                // still exists with both a semantics node and a layout node.
                if (newBounds != null) {
                    val semanticsNode = newBounds.node
                    if (semanticsNode != null) {
                        val layoutNode = semanticsNode.layoutNode
                        if (layoutNode != null) {
                            if (horizontal != null) {
                                delegate.pendingHorizontalScrollEvents.put(node, horizontal)
                            }
                            if (vertical != null) {
                                delegate.pendingVerticalScrollEvents.put(node, vertical)
                            }
                            delegate.notifySubtreeChanged(layoutNode)
                        }
                    }
                }
            }
            // Stored on every call, even without movement, so the next delta is measured from the
            // current values.
            if (horizontal != null) scope.oldXValue = horizontal.value.invoke()
            if (vertical != null) scope.oldYValue = vertical.value.invoke()
            Unit
        }
        16 -> {
            val context = (ctx as l7.DeserializedTypeParameterDescriptor).context
            context.while_.annotationAndConstantLoader.loadTypeParameterAnnotations(
                arg as T6.TypeParameterProto,
                context.final_
            )
        }
        17 -> {
            val key = LocalPinnableContainer
            val result = (arg as CompositionLocalConsumerModifierNode).currentValueOf(key)
            (ctx as Ref.ObjectRef<Any?>).element = result
            Unit
        }
        18 -> {
            val scope = ctx as n7.ne
            val deserializer: l7.AnnotationLoader = scope.public_.while_.annotationAndConstantLoader
            val proto = arg as T6.TypeProto
            (deserializer.loadTypeAnnotations(scope.abstract_, proto) as Iterable<*>).toList()
        }
        19 -> {
            // The refined computation of a lazy type; the default refiner hands the type back as
            // it is.
            val type = (arg as LazyType).computation.invoke()
            type
        }
        20 -> {
            val supertypes = (ctx as SqlStatement).supertypes()
            // Each direct supertype is refined by the runner, keeping the original order.
            supertypes.map { (arg as CoroutineRunner).refineType(it) }
        }
        21 -> {
            val bounds = ctx as Rect?
            if (bounds == null) {
                val coordinates = (arg as s.ba).A()
                if (coordinates != null) {
                    val size = coordinates.size.toSize()
                    Rect(Offset.Zero, size)
                } else {
                    null
                }
            } else {
                bounds
            }
        }
        22 -> {
            // Unpacks the pair built by the second secondary constructor.
            val (entry, saveState) = arg as Pair<*, *>
            (ctx as NavigatorState).pop(entry as NavBackStackEntry, saveState as Boolean)
            Unit
        }
        23 -> {
            val function = ctx as callables.FunctionImpl
            val container = function.container
            val name = arg as String
            val signature = function.signature
            val candidates: Iterable<*> =
                if (name == "<init>") container.constructorDescriptors().toList() else container.getFunctions(app.names.Key.identifier(name))
            val matching = candidates.filter { candidate ->
                RuntimeTypeMapper.mapSignature(candidate as app.dispatch2.FunctionDescriptor).signature == signature
            }
            // Exactly one candidate must match the JVM signature; zero or several matches throw,
            // listing every candidate one per line, or "no members found" when there were none.
            if (matching.size != 1) {
                val members = candidates.joinToString("\n", transform = u6.FunctionRenderer.INSTANCE)
                throw B7.KotlinReflectionInternalError(
                    "Function '$name' (JVM signature: $signature) not resolved in $container:" +
                        if (members.length == 0) " no members found" else "\n" + members
                )
            }
            matching.single() as app.dispatch2.FunctionDescriptor
        }
        24 -> {
            val type = ctx as u6.KTypeImpl
            val arguments = type.type.arguments()
            if (arguments.isEmpty()) {
                emptyList<KTypeProjection>()
            } else {
                // The parameterized Java types are computed lazily and shared by all arguments;
                // PUBLICATION mode may run the computation more than once under concurrency but
                // publishes only one result.
                val parameterizedTypes = lazy(LazyThreadSafetyMode.PUBLICATION, u6.TypeArgumentsLambda(type, 0))
                arguments.mapIndexed { index, element ->
                    val typeProjection = element as PlanListener
                    if (typeProjection.isStar()) {
                        KTypeProjection.STAR
                    } else {
                        val argumentType = typeProjection.type()
                        val computeJavaType =
                            if (arg == null) null else G4.TypeArgumentComputation(type, index, parameterizedTypes, 7)
                        val argument = u6.KTypeImpl(argumentType, computeJavaType)
                        // Kinds 1, 2 and 3 map to invariant, in and out; any other kind throws.
                        when (typeProjection.kind()) {
                            1 -> KTypeProjection(KVariance.INVARIANT, argument)
                            2 -> KTypeProjection(KVariance.IN, argument)
                            3 -> KTypeProjection(KVariance.OUT, argument)
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }
                }
            }
        }
        25 -> {
            val state = ctx as NavigatorState
            // Every transition still in progress is marked complete; the verbose log is checked
            // against the "FragmentManager" tag but written under "FragmentNavigator".
            for (entry in state.transitionsInProgress.value) {
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Log.v(
                        "FragmentNavigator",
                        "Marking transition complete for entry $entry due to fragment ${arg as Fragment} viewmodel being cleared"
                    )
                }
                state.markTransitionComplete(entry)
            }
            Unit
        }
        26 -> {
            // Produces "@" plus the canonical class name, then the map entries joined by ", "
            // inside parentheses, so an empty map still ends in "()".
            buildString {
                append('@')
                append((ctx as Class<*>).canonicalName)
                (arg as Map<*, *>).entries.joinTo(this, ", ", "(", ")", transform = v6.AnnotationArgumentRenderer.render)
            }
        }
        27 -> {
            val set = ctx as CompactSet<*>
            val values = set.elements
            val size = set.count
            // Only the first count slots are read, since the backing array can be longer than the
            // set.
            for (index in 0 until size) {
                (arg as ControlledComposition).recordWriteOf(values[index] as Any)
            }
            Unit
        }
        28 -> {
            val factory = ctx as z6.JvmBuiltInClassDescriptorFactory
            val module = factory.module
            val containingDeclaration = factory.computeContainingDeclaration.invoke(module)
            val name = z6.JvmBuiltInClassDescriptorFactory.CLONEABLE_NAME
            val supertypes = listOf(module.builtIns.anyType)
            val storageManager = arg as StorageManager
            // Builds a class descriptor whose only supertype is the module's Any type and gives it
            // a Cloneable scope before returning it.
            val descriptor = DeclaringClass(containingDeclaration, name, 4, 2, supertypes, storageManager)
            descriptor.J(z6.CloneableClassScope(storageManager, descriptor), emptySet<Any?>(), null)
            descriptor
        }
        else -> {
            val builtIns: KotlinBuiltIns = ctx as z6.JvmBuiltIns
            val module = builtIns.builtInsModule
            // Creates the customizer for the built-ins module with the storage manager and a
            // containing-declaration computation bound to these built-ins.
            val computeContainingDeclaration = z.BuiltInsComputation(2, builtIns)
            z6.JvmBuiltInsCustomizer(module, arg as StorageManager, computeContainingDeclaration)
        }
    }
}
