/*
 * Runs one of many unrelated zero-argument actions, chosen by caseId, against payload. Each branch
 * casts payload to the one type it expects, so pairing a caseId with a payload of another type
 * fails with ClassCastException. The branches cover a search over modifier-node trees, draining of
 * pending scroll requests, gathering of declared member names, building and restoring a navigation
 * host for a fragment, and a content-aware hash of a map. Others are small factories that wrap a
 * field of the payload. Any caseId not matched, negative ones included, falls to the final branch.
 */
package app.core4

import android.os.Bundle
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.graphId
import app.bridge2.Dispatcher
import kotlin.collections.ArrayDeque as ArrayDequeBuilder
import app.collections.CollectionUtils
import app.collections.EmptyHolder
import app.components.Components
import app.core2.ModifierNode
import app.coroutine.BlockInfo2
import app.coroutine.DataFlow
import app.coroutine.DataFlowLoad
import app.coroutine.LoadType
import app.coroutine.PageSnapshot
import collection.ArrayVector as EventSink
import app.db.StateCell
import app.descriptors.Declaration
import app.descriptors.PropertyDeclaration
import app.errors.ErrorTypeFactory as ErrorFactory
import app.errors.ErrorTypeKind as ErrorKind
import androidx.lifecycle.viewmodel.CreationExtras.Empty as EmptyExtras
import app.flags.NameResolver
import node.DelegatingNode
import app.focus.FocusState
import app.fragment.BindingOwner
import app.fragment.DrawerState
import app.fragment.FlingState
import app.fragment.FragmentStore
import app.fragment.ScrollRegion as Region
import app.fragment.ScrollRequest
import app.functions.Thunk
import app.geometry.Bounds
import app.coroutine.FlowState
import app.adapter.ViewHolder
import app.input.ViewSource
import app.layout.CharSequenceSlice
import app.layout.LayoutHolder
import app.layout.LayoutWrapper
import app.lazy.LazyListHolder
import media.MediaTypeParser
import app.members.FunctionDeclaration
import app.nav.ReflectionHelpers
import app.navigation.NavBackStackEntryState
import app.navigation.NavigatorGraphs
import app.navigation.NavigatorHost
import app.navigation.NavigatorViewModel
import app.navigators.ContainerNavigator
import app.navigators.NavHostProvider
import app.node.Branch
import node.ComposeUtils
import app.provider.ViewModelProviderFactory
import app.reflect.ErasedBound
import app.reflect.ListItemHelper
import app.reflect.ListItemRef
import app.reflect.TypeParameterRef as RecorderEvent
import app.reflect.WrapperA
import app.reflect.WrapperB
import app.reflect.WrapperC
import app.reflect.WrapperSourceA
import app.reflect.WrapperSourceB
import app.reflect.WrapperSourceC
import app.runtime.AnchorHolder
import app.saved.SavedStateStore
import app.saved.consume
import app.saved.register
import app.config.ServiceConfig
import app.session.ActionHolder
import app.special.SpecialNodes
import app.runtime.StateRegistry as StateRef
import descriptors.DeserializedClassDescriptor as StateHolder
import app.state3.StateLookup
import app.state3.StateMatcher
import app.text.TextBreakPayload
import app.types.Node
import app.types.TypeCollection
import app.types.TypeHolder
import app.types.TypeRef
import app.types.TypeUtils
import app.ui.StateHolderRef
import app.ui.binding.LayoutBinding
import app.viewmodel.ViewModelHolder
import app.viewmodel.ViewModelHolderB
import java.text.BreakIterator
import java.util.ArrayList
import java.util.Arrays
import java.util.HashSet
import kotlin.jvm.internal.Lambda

/**
 * caseId selects the branch that invoke runs and payload is the receiver that branch casts; both
 * are fixed at construction.
 */
class ThunkLambda(@JvmField val caseId: Int, @JvmField val payload: Any?) : Lambda<Any?>(0), Thunk {

    override fun invoke(): Any? {
        when (caseId) {
            // Finds the first DelegatingNode reachable from startNode.node, first along its own
            // Branch chains and then among its children, and returns the check made on that node;
            // false when none is found.
            0 -> {
                val startNode = payload as FocusContainerNode
                var node: ModifierNode? = startNode.node
                // Stack of Branch children still to visit, created lazily and only once a Branch
                // has two or more children carrying the 0x400 kind bit.
                var target: EventSink? = null
                var result = false
                // Looks through the node and its delegates first, then through its children.
                seek@ while (true) {
                    val unset = FocusState.Unset
                    result = false
                    var branchCount = 0
                    // node is null once pop on target returns null, so the search moves to the
                    // children of the start node; this phase always ends the outer loop.
                    if (node == null) {
                        val self = startNode.node
                        // The children walk requires an attached node; an unattached one throws
                        // instead of yielding false.
                        if (!self.isAttached) {
                            throw IllegalStateException("visitChildren called on an unattached node")
                        }
                        // Depth-first stack of pending nodes, starting with 16 slots.
                        val bucket = EventSink(arrayOfNulls<ModifierNode>(16))
                        val firstChild = self.child
                        // With no direct child, ComposeUtils.addSubtree seeds the stack from self
                        // instead.
                        if (firstChild == null) {
                            ComposeUtils.addSubtree(bucket, self)
                        } else {
                            bucket.add(firstChild)
                        }
                        visit@ while (bucket.isNotEmpty()) {
                            var current: ModifierNode? = bucket.removeAt(bucket.size - 1) as ModifierNode
                            // When the aggregate set of current lacks the 0x400 bit, current is
                            // not walked; addSubtree pushes from it and the loop takes the next
                            // stack entry.
                            if (current!!.aggregateChildKindSet and 0x400 == 0) {
                                ComposeUtils.addSubtree(bucket, current)
                                continue
                            }
                            // Follows the child chain of current down to the first node whose own
                            // kind set has the 0x400 bit; only that node is resolved, then this
                            // chain is left.
                            while (current != null) {
                                if (current.kindSet and 0x400 != 0) {
                                    var subBucket: EventSink? = null
                                    while (current != null) {
                                        // The first DelegatingNode reached ends the whole children
                                        // walk: a focusable one is judged by
                                        // SpecialNodes.isFocusable, any other by
                                        // MediaTypeParser.matches with 7 and FocusState.Unset.
                                        if (current is DelegatingNode) {
                                            result = if (current.focusProperties().focusable) {
                                                SpecialNodes.isFocusable(current)
                                            } else {
                                                MediaTypeParser.matches(current, 7, unset)
                                            }
                                            break@visit
                                        }
                                        // A Branch is unfolded along its branch chain: with
                                        // exactly one qualifying child the walk steps into it,
                                        // with more, all of them go onto subBucket.
                                        if (current.kindSet and 0x400 != 0 && current is Branch) {
                                            var childCount = 0
                                            var branchChild: ModifierNode? = current.branch
                                            while (branchChild != null) {
                                                if (branchChild.kindSet and 0x400 != 0) {
                                                    childCount++
                                                    if (childCount == 1) {
                                                        // The first qualifying child replaces current, so a
                                                        // single child needs no stack.
                                                        current = branchChild
                                                    } else {
                                                        if (subBucket == null) {
                                                            subBucket = EventSink(arrayOfNulls<ModifierNode>(16))
                                                        }
                                                        // On the second qualifying child, the first one held
                                                        // in current is pushed before the new one so none is
                                                        // lost; children A and B end up as A then B on
                                                        // subBucket.
                                                        if (current != null) {
                                                            subBucket.add(current)
                                                            current = null
                                                        }
                                                        subBucket.add(branchChild)
                                                    }
                                                }
                                                branchChild = branchChild.child
                                            }
                                            // Exactly one qualifying child: loop again on it
                                            // without popping.
                                            if (childCount == 1) {
                                                continue
                                            }
                                        }
                                        // Zero or several qualifying children: continue with what
                                        // pop returns from subBucket; a null result ends this
                                        // inner loop.
                                        current = ComposeUtils.pop(subBucket)
                                    }
                                    break
                                }
                                // Steps down the chain while the current node lacks the 0x400 bit.
                                current = current.child
                            }
                        }
                        break@seek
                    }
                    // Same check as in the children walk, applied on the start node's own chain; a
                    // DelegatingNode found here means the children are never searched.
                    if (node is DelegatingNode) {
                        if (node.focusProperties().focusable) result = SpecialNodes.isFocusable(node)
                        else result =
                            MediaTypeParser.matches(node, 7, unset)
                        break
                    }
                    // Same Branch unfolding as above with target as the stack: one qualifying
                    // child becomes node and the loop repeats, two or more are all pushed.
                    if (node.kindSet and 0x400 != 0 && node is Branch) {
                        var child: ModifierNode? = node.branch
                        while (child != null) {
                            if (child.kindSet and 0x400 != 0) {
                                branchCount++
                                if (branchCount == 1) {
                                    node = child
                                } else {
                                    if (target == null) target = EventSink(arrayOfNulls<ModifierNode>(16))
                                    if (node != null) {
                                        target.add(node)
                                        node = null
                                    }
                                    target.add(child)
                                }
                            }
                            child = child.child
                        }
                        if (branchCount == 1) {
                            continue
                        }
                    }
                    // Reached with zero or several qualifying children, or a node that is neither
                    // delegating nor a Branch with the bit; a null pop switches to the children
                    // phase on the next pass.
                    node = ComposeUtils.pop(target)
                }
                return result
            }

            // Returns what canFling yields, cast to Boolean; a non-Boolean result throws
            // ClassCastException.
            1 -> return (payload as FlingState).canFling.invoke() as Boolean
            2 -> {
                // Completes pending scroll requests from the back of the queue, updates the active
                // flag and publishes a recomputed offset.
                val state = payload as Region
                val queue = state.pendingFling
                // Requests are taken from the back while their source bounds are null or already
                // pass state.check against state.target, each getting Unit emitted; the first
                // request whose bounds fail the check stops the loop and stays queued.
                while (queue.requests.isNotEmpty()) {
                    val requests = queue.requests
                    if (requests.isEmpty()) {
                        throw NoSuchElementException("MutableVector is empty.")
                    }
                    val candidateX = (requests.items[requests.size - 1] as ScrollRequest).source.invoke() as Bounds?
                    if (candidateX != null && !state.check(candidateX, state.target)) {
                        break
                    }
                    (requests.removeAt(requests.size - 1) as ScrollRequest).target.emit(Unit)
                }
                // An active region is switched off once its current bounds pass the same check;
                // null bounds leave it active.
                if (state.active) {
                    val candidate = state.current()
                    if (candidate != null && state.check(candidate, state.target)) {
                        state.active = false
                    }
                }
                // The offset is recomputed and written to state.state on every call, even when no
                // request completed.
                val offset = Region.computeOffset(state)
                state.state.value = offset
                return Unit
            }

            3 -> {
                val state = payload as DrawerState
                val source = state.tracker.source
                // True while the source job is active or the tracker flow holds true; otherwise
                // the result of next.isDone, or false when next is null.
                return if (source.job.isActive() || (state.tracker.flow.value as Boolean)) {
                    true
                } else {
                    val next = state.tracker.next
                    next?.isDone() ?: false
                }
            }

            4 -> {
                ComposeUtils.bindTo(payload as BindingOwner, LayoutBinding.type)
                return Unit
            }

            5 -> {
                val store = payload as FragmentStore
                // A HashSet, so a name found both in a supertype and in the class proto is kept
                // once.
                val names = HashSet<Any?>()
                val state = store.state as StateHolder
                for (supertype in state.typeConstructor.supertypes() as Collection<*>) {
                    // Reads every member of each supertype's member scope through
                    // SpecialNodes.getMembers with a null filter.
                    val members = SpecialNodes.getMembers((supertype as Node).memberScope(), null, 3)
                    for (member in members as Collection<Declaration>) {
                        // Only function and property declarations contribute a name; any other
                        // member kind is skipped.
                        if (member !is FunctionDeclaration && member !is PropertyDeclaration) {
                            continue
                        }
                        names.add(member.name)
                    }
                }
                val definition = state.classProto
                val functions = definition.functionList
                val provider = state.resolver
                // Own functions are keyed by name and own properties by signature, each passed
                // through ReflectionHelpers.makeKey with the resolver's NameResolver.
                functions.forEach { fn ->
                    names.add(ReflectionHelpers.makeKey(provider.value as NameResolver, fn.name))
                }
                val properties = definition.propertyList
                properties.forEach { prop ->
                    names.add(ReflectionHelpers.makeKey(provider.value as NameResolver, prop.signature))
                }
                return names + names
            }

            6 -> {
                val matcher = payload as StateMatcher
                // A null base set makes the whole result null; otherwise values, the byName keys
                // and the base are joined with plus in that order.
                val base = matcher.baseSet() ?: return null
                return matcher.values() + matcher.keys.byName.keys + base
            }

            7 -> {
                val lookup = payload as StateLookup
                val binding = lookup.binding
                val components = binding.target as Components
                val config = components.owner as Dispatcher
                // The resolver is the Dispatcher owning the binding's Components; its matches are
                // copied into a list by CollectionUtils.toList.
                val matches = config.resolve(lookup.key, binding.value as NameResolver)
                return CollectionUtils.toList(matches)
            }

            // Sets up a word BreakIterator for the paint's text locale over a slice of the source
            // text ending at its full length, and returns a new ServiceConfig built with 9.
            8 -> {
                val data = payload as TextBreakPayload
                val locale = data.view.paint.textLocale
                val source2 = data.text.source.text
                val component = ServiceConfig(9)
                val length = source2.length
                if (source2.length < 0) {
                    throw IllegalArgumentException("input start index is outside the CharSequence")
                }
                if (length < 0 || length > source2.length) {
                    throw IllegalArgumentException("input end index is outside the CharSequence")
                }
                val iterator = BreakIterator.getWordInstance(locale)
                // Bounds around the offset; the results are not used.
                Math.max(0, -50)
                Math.min(source2.length, length + 50)
                iterator.setText(CharSequenceSlice(source2, length))
                return component
            }

            9 -> {
                val holder = payload as LayoutHolder
                // Builds a new LayoutWrapper around the holder's layout on each call.
                return LayoutWrapper(holder.layout)
            }

            10 -> {
                val holder2 = payload as TypeHolder
                return TypeCollection(holder2.types())
            }

            11 -> return TypeUtils.wrap((payload as TypeRef).value)
            // Builds an error type of kind CANNOT_COMPUTE_ERASED_BOUND, labelled with the holder's
            // string form.
            12 -> {
                val config2 = payload as ViewHolder
                return ErrorFactory.create(
                    ErrorKind.CANNOT_COMPUTE_ERASED_BOUND,
                    config2.toString()
                )
            }

            13 -> {
                val holder3 = payload as LazyListHolder
                val callback2 = holder3.supplier
                // Null when no supplier is set; a supplier result that is not a List throws
                // ClassCastException.
                return (callback2?.invoke() as List<*>?)
            }

            14 -> {
                val holder4 = payload as StateRef
                // Pairs the registry with EmptyHolder in a new AnchorHolder.
                return AnchorHolder(holder4, EmptyHolder)
            }

            15 -> {
                val collection = payload as NavigatorHost
                // A new NavigatorGraphs is built from the host's context and navigator registry on
                // each call.
                return NavigatorGraphs(collection.context, collection.registry)
            }

            16 -> {
                val host2 = payload as ViewSource
                // Looks up the input method service from the view's context; the literal is the
                // Context.INPUT_METHOD_SERVICE name.
                return host2.view.context.getSystemService("input_method") as InputMethodManager
            }

            17 -> {
                val holder5 = payload as ViewHolder
                val value2 = holder5.itemView
                // The false argument makes the connection a non-full editor for the item view.
                return BaseInputConnection(value2, false)
            }

            18 -> {
                val ref = payload as ListItemRef
                return ListItemHelper.wrap(ref.value())
            }

            // Cases 19 to 21 each wrap the payload itself in a new wrapper of the matching kind.
            19 -> return WrapperA(payload as WrapperSourceA)
            20 -> return WrapperB(payload as WrapperSourceB)
            21 -> return WrapperC(payload as WrapperSourceC)
            22 -> {
                val event = payload as RecorderEvent
                val bounds = event.descriptor.upperBounds
                // One ErasedBound per upper bound, in the same order and each with a null second
                // argument; the list is presized to the bound count.
                val converted = ArrayList<ErasedBound>(bounds.size)
                bounds.forEach { node ->
                    converted.add(ErasedBound(node, null))
                }
                return converted
            }

            23 -> {
                val holder6 = payload as ViewModelHolder
                // The value is nulled before clear, reset and release run on the holder; the
                // branch always returns true.
                holder6.volatileValue.value = null
                ComposeUtils.clear(holder6)
                ComposeUtils.reset(holder6)
                ComposeUtils.release(holder6)
                return true
            }

            24 -> {
                val holder7 = payload as ViewModelHolderB
                // Same sequence as case 23, but on the strictValue of a ViewModelHolderB.
                holder7.strictValue.value = null
                ComposeUtils.clear(holder7)
                ComposeUtils.reset(holder7)
                ComposeUtils.release(holder7)
                return true
            }

            25 -> {
                // Builds the navigation host for a NavHostFragment: wires lifecycle and view
                // model, registers two navigators, restores saved controller state, registers
                // savers for that state and the graph id, then sets the graph.
                val state = payload as NavHostFragment
                val context2 = state.context
                    ?: throw IllegalStateException("NavController cannot be created before the fragment is attached")
                val navHost = NavigatorHost(context2)
                // Moves the host's lifecycle observer from any previous owner to the fragment, so
                // this code never leaves it on two lifecycles at once.
                if (state != navHost.lifecycleOwner) {
                    val previousOwner = navHost.lifecycleOwner
                    val observer = navHost.lifecycleObserver
                    previousOwner?.lifecycle?.removeObserver(observer)
                    navHost.lifecycleOwner = state
                    state.lifecycle.addObserver(observer)
                }
                val viewModelStore = state.viewModelStore
                val viewModelFactory = NavigatorViewModel.factory
                val extras = EmptyExtras
                val viewModelProvider =
                    ViewModelProviderFactory(viewModelStore, viewModelFactory, extras)
                val viewModelClass = NavigatorViewModel::class
                // The view model key joins the default-key prefix with the qualified class name; a
                // class without one cannot be keyed and throws.
                val className = viewModelClass.qualifiedName
                    ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                val viewModel =
                    viewModelProvider.get(viewModelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$className")
                // A different view model may be installed only while no graphs are pending; once
                // graphs are queued, the swap throws.
                if (navHost.viewModel != viewModel) {
                    if (navHost.pendingGraphs.isNotEmpty()) {
                        throw IllegalStateException("ViewModelStore should be set before setGraph call")
                    }
                    val factory2 =
                        ViewModelProviderFactory(viewModelStore, viewModelFactory, extras)
                    val viewModelClass2 = NavigatorViewModel::class
                    val className2 = viewModelClass2.qualifiedName
                        ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                    // The view model is fetched again with the same store, factory and key before
                    // being stored on the host.
                    navHost.viewModel =
                        factory2.get(viewModelClass2, "androidx.lifecycle.ViewModelProvider.DefaultKey:$className2")
                }
                val context3 = state.requireContext()
                val fragmentManager = state.childFragmentManager
                val navHostProvider = NavHostProvider(context3, fragmentManager)
                navHost.registry.add(navHostProvider)
                val context4 = state.requireContext()
                val fragmentManager2 = state.childFragmentManager
                val id = state.id
                // The container id is the fragment's id, or a fixed fallback id when the fragment
                // has id 0 or -1.
                val containerNavigator = ContainerNavigator(
                    context4, fragmentManager2, if (id != 0 && id != -1) id else 2131362704
                )
                // Both navigators are added to the registry in this order: NavHostProvider first,
                // then ContainerNavigator.
                navHost.registry.add(containerNavigator)
                // Restores the saved navigation state, if any.
                val navControllerState =
                    (state.savedStateRegistry as SavedStateStore).consume("android-support-nav:fragment:navControllerState")
                if (navControllerState != null) {
                    navControllerState.classLoader = context2.classLoader
                    navHost.navigatorState =
                        navControllerState.getBundle("android-support-nav:controller:navigatorState")
                    navHost.backStackParcels =
                        navControllerState.getParcelableArray("android-support-nav:controller:backStack")
                    val map = navHost.backStackStates
                    // The destination state map is emptied before the saved entries refill it, so
                    // no earlier states remain.
                    map.clear()
                    val destIds = navControllerState.getIntArray("android-support-nav:controller:backStackDestIds")
                    val ids = navControllerState.getStringArrayList("android-support-nav:controller:backStackIds")
                    // Pairs destIds[i] with ids[i] into backStackMap; this needs both arrays, and
                    // ids must hold at least as many entries as destIds, or the index goes out of
                    // range.
                    if (destIds != null && ids != null) {
                        val length5 = destIds.size
                        var x = 0
                        while (x < length5) {
                            val value3 = destIds[x]
                            navHost.backStackMap[value3] = ids[x]
                            ++x
                        }
                    }
                    val backStackIds = navControllerState.getStringArrayList("android-support-nav:controller:backStackStates")
                    if (backStackIds != null) {
                        val count2 = backStackIds.size
                        var item = 0
                        while (item < count2) {
                            val id2 = backStackIds[item]
                            // Each saved id has its own parcelable array under the backStackStates
                            // key suffixed with that id; ids without an array are skipped.
                            val parcelable = navControllerState.getParcelableArray("android-support-nav:controller:backStackStates:$id2")
                            if (parcelable != null) {
                                val entries = ArrayDequeBuilder<NavBackStackEntryState>(parcelable.size)
                                val iterator2 = parcelable.iterator()
                                while (iterator2.hasNext()) {
                                    var elem = iterator2.next()
                                    // Every element must be a NavBackStackEntryState, and the
                                    // deque keeps the saved order.
                                    var entry = elem as NavBackStackEntryState
                                    entries.add(entry)
                                }
                                map[id2] = entries
                            }
                            ++item
                        }
                    }
                    navHost.deepLinkHandled =
                        navControllerState.getBoolean("android-support-nav:controller:deepLinkHandled")
                }
                (state.savedStateRegistry as SavedStateStore).register(
                    "android-support-nav:fragment:navControllerState",
                    androidx.lifecycle.NavHostStateProvider(3, navHost)
                )
                // As with the controller state, the saved graph id is read first and its saver
                // registered afterwards; a restored id overrides the fragment's current graphId.
                val graphBundle = (state.savedStateRegistry as SavedStateStore).consume("android-support-nav:fragment:graphId")
                if (graphBundle != null) {
                    state.graphId = graphBundle.getInt("android-support-nav:fragment:graphId")
                }
                (state.savedStateRegistry as SavedStateStore).register(
                    "android-support-nav:fragment:graphId",
                    androidx.lifecycle.NavHostStateProvider(4, state)
                )
                val graphId = state.graphId
                val graphProvider = navHost.graphFlow
                // A nonzero graphId wins and the graph is set with no start arguments; otherwise
                // the fragment arguments supply both the id and the start destination bundle, and
                // an id of 0 there leaves the host without a graph.
                if (graphId != 0) {
                    val graphValue = graphProvider.value as NavigatorGraphs
                    val graph = graphValue.find(graphId)
                    navHost.setGraph(graph, null as Bundle?)
                } else {
                    val args = state.arguments
                    // Missing arguments count as graph id 0.
                    val searchType = if (args != null) args.getInt("android-support-nav:fragment:graphId") else 0
                    val bundle2 = args?.getBundle("android-support-nav:fragment:startDestinationArgs")
                    if (searchType != 0) {
                        val graphValue = graphProvider.value as NavigatorGraphs
                        val graph2 = graphValue.find(searchType)
                        navHost.setGraph(graph2, bundle2)
                    }
                }
                // The host is returned whether or not a graph was set.
                return navHost
            }

            26 -> {
                // Sums, over all entries, the key hash times 127 XORed with the value hash; key
                // "a" (hash 97) with Int value 5 gives 12319 xor 5 = 12314.
                var accumulator = 0
                val looped = payload as Map<*, *>
                looped.forEach { entryOf ->
                    val key = entryOf.key as String
                    val value4 = entryOf.value
                    // Int arithmetic wraps on overflow, and because addition is used, the total
                    // does not depend on iteration order; an empty map gives 0.
                    val metrics = key.hashCode() * 127
                    // Primitive and object arrays hash by content through Arrays.hashCode, so
                    // equal arrays held in different instances match; a null value throws at the
                    // !! step.
                    val valueHash = when (value4) {
                        is BooleanArray -> Arrays.hashCode(value4)
                        is CharArray -> Arrays.hashCode(value4)
                        is ByteArray -> Arrays.hashCode(value4)
                        is ShortArray -> Arrays.hashCode(value4)
                        is IntArray -> Arrays.hashCode(value4)
                        is FloatArray -> Arrays.hashCode(value4)
                        is LongArray -> Arrays.hashCode(value4)
                        is DoubleArray -> Arrays.hashCode(value4)
                        is Array<*> -> Arrays.hashCode(value4)
                        else -> value4!!.hashCode()
                    }
                    accumulator += metrics xor valueHash
                }
                return accumulator
            }

            27 -> {
                val receiver = payload as BlockInfo2
                val snapshot = (receiver.source.holder as StateCell).value as PageSnapshot
                // Returns the first page only when it is a DataFlowLoad whose type is the REFRESH
                // instance; an empty page list or any other first page gives null.
                val first = CollectionUtils.firstOrNull(snapshot.pages()) as DataFlow?
                return if (first == null) null else if (first is DataFlowLoad && first.type === LoadType.REFRESH) first else null
            }

            28 -> {
                val receiver = payload as ActionHolder
                val flow = receiver.events
                val item = Unit
                // Emits Unit on the events flow and returns that same Unit.
                flow.emit(item)
                return item
            }

            else -> {
                // Any other caseId: returns holder.content only when the sizeState flag is neither
                // NEW nor special per FlowState.isSpecial; otherwise null.
                val state = payload as StateHolderRef
                if ((state.sizeState.value as FlowState).flag != FlowState.NEW) {
                    val sizeState = state.sizeState
                    if (!FlowState.isSpecial((sizeState.value as FlowState).flag)) {
                        val flag = (sizeState.value as FlowState).flag
                        return state.holder.content
                    }
                }
                return null
            }
        }
    }
}
