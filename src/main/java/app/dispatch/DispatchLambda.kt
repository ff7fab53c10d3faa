/*
 * Routes every call by the integer kind to one of many unrelated callbacks. The constructor
 * captures receiver and argument, p1 is the value passed to each call, and the branch chosen by
 * kind casts all three to the types it expects. Some branches only have side effects and return
 * Unit: they move map cameras, show a status message, launch fragment tasks, place layout
 * children, handle drag, scroll and frame callbacks, and manage composition lifecycle. Other
 * branches are lookups that return a found object or null: class, enum-entry, property, qualifier
 * and nullability resolution. The last branch builds a default typeface. Because a kind reads its
 * values by cast, building an instance with a kind that does not match its receiver and argument
 * throws ClassCastException when invoked.
 */
package app.dispatch

import android.content.Context
import android.graphics.Typeface
import android.view.Choreographer
import androidx.lifecycle.Lifecycle
import app.builtins.BuiltinNames
import builtins.BuiltinTypes
import channels.EventChannel
import com.google.android.gms.maps.model.LatLngBounds
import com.ixdenix.ags.activity.MainActivity
import com.ixdenix.ags.model.Block
import com.ixdenix.ags.model.BlockPlan
import com.ixdenix.ags.model.Plan
import com.ixdenix.ags.ui.manage.BlockInfoFragment
import com.ixdenix.ags.ui.work.BlocksFragment
import com.ixdenix.ags.ui.work.WorkBaseFragment
import com.ixdenix.ags.ui.work.WorkParamFragment
import com.ixdenix.ags.ui.workManagement.BlockDetailFragment
import com.naver.maps.map.NaverMap
import common.ValueBox
import compat.TypefaceFactory
import components.ComponentSet
import app.compose.ComposableBlock
import deserialization.DeserializedResolver
import deserialization.ClassDeserializer
import deserialized.DeserializedClass
import deserialized.LazyAnnotations
import descriptors.EnumEntryNode
import descriptors.PropertyNode
import descriptorutil.DescriptorLookup
import app.sortie.ui.BooleanResultHandler as DetailState
import detailtasks.DetailTask
import disposal.Disposer
import effects.EffectRegistry
import fonts.DefaultFamily
import fonts.FontLoader
import fonts.FontRequest
import fonts.LoadedTypeface
import fonts.StyleFlags
import fonts.Weight
import geometry.Vector2
import gestures.DragDelta
import gestures.DragEvent
import gestures.EnumEntryTable
import app.fragment.FlingState
import gestures.ScrollLogic
import bridge.ScrollScope
import header.HeaderKind
import javaclass.ClassIdFactory
import javaclass.JavaFieldRef
import javaclass.LoadedJavaClass
import javaresolve.AnnotationReader
import javaresolve.QualifierPosition
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinclass.KotlinClassReader
import layout.Child as PlacedItem
import layout.Placer
import lazyjava.ClassRequest
import lazyjava.Found
import lazyjava.JavaClassNode
import lazyjava.JavaClassScope
import lazyjava.JavaPackageScope
import lazyjava.LazyTypeElement
import lazyjava.NotFound
import lazyjava.ScopeLambda
import lazyjava.SyntheticClass
import manage.BlockTask
import maps.InputOutcome
import app.map.MapOverlayManager
import app.map.MarkerManager as NaverMapHolder
import metadata.MetadataVersion
import app.names.Expression2 as ClassRef
import app.names.Key as Identifier
import app.graphics.GraphicsLayerModifier as LayerModifierNode
import app.graphics.BlockGraphicsLayerModifier as LayerNode
import com.google.android.gms.maps.model.LatLngBounds.Builder as BoundsBuilder
import app.map.options.RemoteHandle as PathOverlay
import app.map.options.PolylineHandle as ShapeOverlay
import params.ParamKeys
import platform.ChoreographerClock
import platform.ConfigurationCallbacks
import platform.ContentWrapper
import platform.FrameClock
import platform.HostedComposition
import platform.PendingFrame
import platform.ViewTreeOwners
import pointer.InputModifier
import pointer.PointerChange
import qualifiers.NullabilityAnalyzer
import qualifiers.QualifierTable
import qualifiers.Qualifiers
import qualifiers.TypeContext
import resolution.ResolverContext
import app.reflect.ClassFinder
import runtime.KotlinClassFile
import runtime.SourceFactory
import runtimeutil.WorkDispatchers
import shared.ReflectUtils
import startup.StartupTask
import app.storage.LazyValue
import storage.LockedStorage
import storage.Storage
import symbols.ClassSymbol
import symbols.SourceElement
import synthetic.CompositeSyntheticGenerator
import tasks.DeferredCall
import tasks.PlanTask
import app.blocks.ui.WorkBaseFragmentLambda as WorkCallback
import typeinfo.TypeElement
import app.types.SimpleType
import utils.Support
import velocity.PointerVelocity
import velocity.VelocityTracking

/**
 * A Function1 of arity one whose behaviour is fixed at construction: kind selects the branch,
 * while receiver and argument are the captured values that branch reads on every call.
 */
class DispatchLambda(
    @JvmField val receiver: Any?,
    @JvmField val kind: Int,
    @JvmField val argument: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Fixes kind 15, so the callback fills the fragment's plan points from the list it receives
     * and then calls onDone.
     */
    constructor(fragment: WorkBaseFragment, onDone: Function0<*>) : this(fragment, 15, onDone)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // each kind is a separate callback sharing this class
        when (kind) {
            // Cancels a pending task on the owner's handler. p1 is ignored.
            0 -> {
                (receiver as HandlerOwner).handler.removeCallbacks(argument as PendingTask)
                return Unit
            }
            1 -> {
                // The builder collects the southwest and northeast corners of the stored bounds of
                // each id whose polyline entry is a shape or path overlay.
                val builder = BoundsBuilder()
                val manager = argument as app.map.MapCanvasOwner
                // count counts matching overlays even when no bounds are stored for them. For ids
                // ["a","b"], where only "a" is a shape overlay with bounds, count ends at 1 and
                // the builder holds a's two corners.
                var count = 0
                for (id in receiver as List<*>) {
                    id as String
                    val overlay = manager.polylineByKey.get(id)
                    if (overlay is ShapeOverlay || overlay is PathOverlay) {
                        val bounds = manager.boundsByName.get(id) as LatLngBounds?
                        if (bounds != null) {
                            builder.include(bounds.southwest)
                            builder.include(bounds.northeast)
                        }
                        count++
                    }
                }
                if (count > 0) {
                    // The built bounds and a padding of 100 are turned into a camera update. This
                    // happens only once at least one overlay matched.
                    val update = Support.boundsUpdate(builder.build(), 100)
                    // busy is set before the map null check, so it is true even when no map is
                    // attached yet and the move is skipped.
                    manager.busy = true
                    val map = manager.googleMap
                    if (map != null) {
                        map.moveCamera(update)
                    }
                }
                return Unit
            }
            // The NaverMap arrives as p1. The holder is marked busy before the captured camera
            // update is applied.
            2 -> {
                val map = p1 as NaverMap
                (receiver as NaverMapHolder).busy = true
                map.moveCamera(argument as com.naver.maps.map.CameraUpdate)
                return Unit
            }
            // Shows a message only when the value differs from the last one reported. The captured
            // IntRef remembers that value across calls.
            3 -> {
                val value = (p1 as Number).toInt()
                val last = receiver as Ref.IntRef
                // Example: last.element is 3. p1 = 3 shows nothing. p1 = 4 shows the message with
                // the label and 4, then stores 4, so a repeated 4 stays silent.
                if (value != last.element) {
                    val reporter = argument as StatusReporter
                    val args = arrayOf<Any?>(reporter.label, value)
                    reporter.showMessage(reporter.getString(2132017572, args), false)
                    last.element = value
                }
                return Unit
            }
            // Returns the properties matching the requested name. If the captured property has
            // that name itself, it is the whole answer. Otherwise the scope's own properties are
            // joined with its inherited ones.
            4 -> {
                val accessorName = p1 as Identifier
                val property = receiver as PropertyNode
                val collection = if (property.name == accessorName) {
                    listOf(property)
                } else {
                    val scope = argument as JavaClassScope
                    JavaClassScope.ownProperties(scope, accessorName) + JavaClassScope.inheritedProperties(scope, accessorName)
                }
                return collection
            }
            // Resolves a nested name inside a Java class scope. The sources are checked in this
            // order: declared nested classes, synthetic generated classes, then enum fields. If
            // none matches, the result is null.
            5 -> {
                val name = p1 as Identifier
                val scope = receiver as JavaClassScope
                val isNested = (scope.nestedClassNames.invoke() as Set<*>).contains(name)
                val context = argument as ResolverContext
                val owner = scope.owner
                var result: Any? = null
                if (isNested) {
                    val components = context.components
                    // The !! means an owner without a class id throws NullPointerException here.
                    // The nested id appends the name to the owner's id.
                    val nestedRef = DescriptorLookup.classIdOf(owner)!!.createNestedClassId(name)
                    val finder = components.classFinder as ClassFinder
                    val packageName = nestedRef.packageFqName
                    // Builds the JVM binary name. Dots in the relative name become '$', and the
                    // package is prefixed unless it is root. Example: package a.b with Outer.Inner
                    // gives "a.b.Outer$Inner"; the root package gives "Outer$Inner".
                    val relative = nestedRef.relativeClassName.asString().replace('.', '$')
                    val binaryName = if (!packageName.isRoot()) packageName.asString() + "." + relative else relative
                    val cls = Support.tryLoadClass(finder.classLoader, binaryName)
                    val javaClass = if (cls != null) LoadedJavaClass(cls) else null
                    // A class that cannot be loaded leaves the result null, and no other source is
                    // tried.
                    if (javaClass != null) {
                        result = JavaClassNode(context, owner, javaClass, null)
                    }
                } else if ((scope.generatedClassNames.invoke() as Set<*>).contains(name)) {
                    // The composite generator adds every class it generates for this name into the
                    // list being built.
                    val generated = buildList<ClassSymbol> {
                        (context.components.syntheticGenerator as CompositeSyntheticGenerator)
                            .generateNestedClass(context, owner, name, this)
                    }
                    // Zero generated classes gives null. Exactly one is returned. Two or more mean
                    // the name is ambiguous, so resolution fails with an exception.
                    val count = generated.size
                    if (count != 0) {
                        if (count != 1) {
                            throw IllegalStateException(("Multiple classes with same name are generated: " + generated).toString())
                        }
                        result = generated.single()
                    }
                } else {
                    // Enum constants appear as fields of the Java class. A name found there
                    // becomes an enum entry node with the field's annotations and source.
                    val field = (scope.enumFields.invoke() as Map<*, *>).get(name) as JavaFieldRef?
                    if (field != null) {
                        val storage = context.components.storage as LockedStorage
                        // The entry-names value is lazy and backed by the locked storage, so it is
                        // computed only when first read.
                        val entryNames = LazyValue(storage, ScopeLambda(scope, 2), 0)
                        val components = context.components
                        result = EnumEntryNode.create(
                            components.storage as LockedStorage,
                            scope.owner,
                            name,
                            entryNames,
                            ReflectUtils.resolveAnnotations(context, field),
                            (components.sourceFactory as SourceFactory).sourceOf(field)
                        )
                    }
                }
                return result
            }
            // Resolves a top-level class in a package. It tries a Kotlin class file first and
            // falls back to a plain Java class.
            6 -> {
                val request = p1 as ClassRequest
                val scope = receiver as JavaPackageScope
                val classRef = ClassRef(scope.packageFragment.fqName, request.name)
                val context = argument as ResolverContext
                val ownerContext = scope.context
                val components = context.components
                var javaClass = request.javaClass
                val found: ValueBox?
                if (javaClass != null) {
                    // reads the deserialization configuration that carries the metadata version
                    (ownerContext.components.deserializedResolver as DeserializedResolver).components().configuration
                    val finder = components.kotlinClassFinder as ClassFinder
                    val cls = Support.tryLoadClass(finder.classLoader, javaClass.qualifiedName().asString())
                    if (cls != null) {
                        val file = KotlinClassReader.read(cls)
                        found = if (file != null) ValueBox(23, file) else null
                    } else {
                        found = null
                    }
                } else {
                    (ownerContext.components.deserializedResolver as DeserializedResolver).components().configuration
                    // Without a Java class, the Kotlin class finder is queried with the
                    // package-qualified reference and the current metadata version.
                    found = (components.kotlinClassFinder as ClassFinder).findKotlinClass(classRef, MetadataVersion.CURRENT) as ValueBox?
                }
                val classFile = if (found != null) found.value as KotlinClassFile? else null
                val resolvedRef = if (classFile != null) ClassIdFactory.classIdOf(classFile.klass) else null
                var result: Any? = null
                // The lookup continues only when there is no Kotlin class id, or the id is
                // top-level and not local. For example, relative name "Outer" proceeds, while
                // "Outer.Inner" leaves the result null.
                if (resolvedRef == null || resolvedRef.relativeClassName.parent().isRoot() && !resolvedRef.isLocal) {
                    var lookup: InputOutcome = NotFound.INSTANCE
                    if (classFile != null) {
                        // Only CLASS headers are deserialized into a descriptor. Any other header
                        // kind marks the class as synthetic, which resolves to null without a Java
                        // fallback.
                        if (classFile.header.kind == HeaderKind.CLASS) {
                            val resolver = ownerContext.components.deserializedResolver as DeserializedResolver
                            val classData = resolver.readClassData(classFile)
                            val descriptor = if (classData == null) {
                                null
                            } else {
                                val set = resolver.components()
                                val ref = ClassIdFactory.classIdOf(classFile.klass)
                                (set.classDeserializer as ClassDeserializer).deserializeClass(ref, classData)
                            }
                            if (descriptor != null) {
                                lookup = Found(descriptor)
                            }
                        } else {
                            lookup = SyntheticClass.INSTANCE
                        }
                    }
                    when (lookup) {
                        is Found -> result = lookup.descriptor
                        is SyntheticClass -> {}
                        is NotFound -> {
                            // The Java fallback loads by binary name only when the request did not
                            // supply a Java class. The same '.'-to-'$' rule as kind 5 applies.
                            if (javaClass == null) {
                                val finder = components.classFinder as ClassFinder
                                val packageName = classRef.packageFqName
                                val relative = classRef.relativeClassName.asString().replace('.', '$')
                                val binaryName = if (!packageName.isRoot()) packageName.asString() + "." + relative else relative
                                val cls = Support.tryLoadClass(finder.classLoader, binaryName)
                                javaClass = if (cls != null) LoadedJavaClass(cls) else null
                            }
                            val fqName = javaClass?.qualifiedName()
                            if (javaClass != null && fqName != null && !fqName.isRoot()) {
                                val parent = fqName.parent()
                                val fragment = scope.packageFragment
                                // A Java class is accepted only if its parent name equals this
                                // package fragment. For example, a.b.C matches fragment a.b, but a
                                // class in the root package never passes the isRoot check.
                                if (parent == fragment.fqName) {
                                    result = JavaClassNode(context, fragment, javaClass, null)
                                }
                            }
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                return result
            }
            // Maps a position index to its qualifiers. The captured table is tried first, then the
            // default array, and Qualifiers.NONE is the result when neither has an entry.
            7 -> {
                val index = (p1 as Number).toInt()
                val table = receiver as QualifierTable?
                if (table != null) {
                    val cached = table.byIndex.get(index) as Qualifiers?
                    if (cached != null) {
                        return cached
                    }
                }
                // The bounds check keeps the array read in range. With two defaults, index 1
                // returns defaults[1], while index 2 or -1 falls through to NONE.
                if (index >= 0) {
                    val defaults = argument as Array<Qualifiers>
                    if (index <= defaults.size - 1) {
                        return defaults[index]
                    }
                }
                return Qualifiers.NONE
            }
            // Decides whether an element's qualifier applies. A lazy element that forces
            // nullability, or any lazy element in type-parameter-bound position, answers true
            // straight away.
            8 -> {
                val typeContext = argument as TypeContext
                val analyzer = receiver as NullabilityAnalyzer
                val element = p1 as TypeElement
                if (element is LazyTypeElement) {
                    if (element.forcesNullability) {
                        return true
                    }
                    if (analyzer.position == QualifierPosition.TYPE_PARAMETER_BOUNDS) {
                        return true
                    }
                }
                val type = typeContext.type
                if (type != null) {
                    // Otherwise the answer is true only if the type's declaration is a builtin and
                    // the element carries the target annotation with an argument named "TYPE".
                    // Every other path returns false.
                    val declaration = (type as SimpleType).typeConstructor().declaration()
                    if (declaration != null && BuiltinTypes.lookup(declaration) != null) {
                        val annotation = AnnotationReader.findAnnotation(element, BuiltinNames.targetAnnotation)
                        if (annotation != null) {
                            val arguments = AnnotationReader.argumentNames(annotation, false)
                            if (!arguments.isEmpty()) {
                                for (argumentName in arguments) {
                                    if (argumentName == "TYPE") {
                                        return true
                                    }
                                }
                            }
                        }
                    }
                }
                return false
            }
            // Places the child at offset 0,0 with the layer block taken from the captured layer
            // node. Kind 10 does the same with the modifier's layer block.
            9 -> {
                val layer = (argument as LayerNode).block
                Placer.placeWithLayer(p1 as Placer, receiver as PlacedItem, 0, 0, layer, 4)
                return Unit
            }
            10 -> {
                val layer = (argument as LayerModifierNode).layerBlock
                Placer.placeWithLayer(p1 as Placer, receiver as PlacedItem, 0, 0, layer, 4)
                return Unit
            }
            // p1 is the outcome of a check. true runs the startup task, and false finishes the
            // main activity.
            11 -> {
                if (p1 as Boolean) {
                    (receiver as StartupTask).invoke()
                } else {
                    (argument as MainActivity).finish()
                }
                return Unit
            }
            12 -> {
                // The new name is the first element of p1, so an empty list throws
                // IndexOutOfBoundsException before the block is changed.
                val name = (p1 as List<*>)[0] as String
                val block = receiver as Block
                block.blockName = name
                // The group and user fields are cleared before the task launches, so the task
                // receives the block with only its new name set.
                block.groupId = null
                block.userId = 0L
                val fragment = argument as BlockInfoFragment
                fragment.launchInLifecycle(BlockTask(block, fragment, null, 6))
                return Unit
            }
            // Starts a plan task in the fragment's lifecycle, combining the captured plan with the
            // name passed in.
            13 -> {
                val name = p1 as String
                val plan = argument as BlockPlan
                val fragment = receiver as BlocksFragment
                fragment.launchInLifecycle(PlanTask(plan, name, fragment, null, 0))
                return Unit
            }
            14 -> {
                // A null list adds nothing to the points, and the fragment then handles the
                // missing list. An empty list also adds nothing, and a non-empty list adds all its
                // elements.
                val list = p1 as List<Nothing>?
                val fragment = receiver as WorkBaseFragment
                if (list == null) {
                    fragment.planViewModel.points.addAll(emptyList())
                    WorkBaseFragment.handleMissingList(fragment)
                } else if (list.isEmpty()) {
                    fragment.planViewModel.points.addAll(emptyList())
                } else {
                    fragment.planViewModel.points.addAll(list)
                }
                // The list is refreshed and the callback runs on every path, including the null
                // and empty ones.
                fragment.refreshList()
                (argument as WorkCallback).invoke()
                return Unit
            }
            // Same flow as kind 14, except that the final callback is a plain Function0 supplied
            // through the secondary constructor.
            15 -> {
                val list = p1 as List<Nothing>?
                val fragment = receiver as WorkBaseFragment
                if (list == null) {
                    fragment.planViewModel.points.addAll(emptyList())
                    WorkBaseFragment.handleMissingList(fragment)
                } else if (list.isEmpty()) {
                    fragment.planViewModel.points.addAll(emptyList())
                } else {
                    fragment.planViewModel.points.addAll(list)
                }
                fragment.refreshList()
                (argument as Function0<*>).invoke()
                return Unit
            }
            // Starts work for the captured plan under the shared plan tag. p1 is ignored.
            16 -> {
                val tag = ParamKeys.planTag
                (receiver as WorkParamFragment).startPlanWork(argument as Plan, tag)
                return Unit
            }
            // Runs a detail task for the list on the background dispatcher. Kind 18 passes the
            // list and fragment in swapped order with a different final flag.
            17 -> {
                val list = p1 as List<*>
                val dispatcher = WorkDispatchers.background
                val state = argument as DetailState
                val fragment = receiver as BlockDetailFragment
                fragment.launchOn(dispatcher, DetailTask(fragment, list, state, null, 1))
                return Unit
            }
            18 -> {
                val list = p1 as List<*>
                val dispatcher = WorkDispatchers.background
                val state = argument as DetailState
                val fragment = receiver as BlockDetailFragment
                fragment.launchOn(dispatcher, DetailTask(list, fragment, state, null, 2))
                return Unit
            }
            // Registers configuration callbacks on the application context, not on the given
            // context. It returns a Disposer holding that context and the same callbacks.
            19 -> {
                val context = receiver as Context
                val applicationContext = context.applicationContext
                val callbacks = argument as ConfigurationCallbacks
                applicationContext.registerComponentCallbacks(callbacks)
                return Disposer(context, 1, callbacks)
            }
            20 -> {
                val clock = receiver as FrameClock
                val frame = argument as PendingFrame
                // The pending frame is removed only while clock.lock is held, the same lock object
                // that guards this callback collection.
                synchronized(clock.lock) {
                    clock.callbacks.remove(frame)
                }
                return Unit
            }
            // Unregisters the pending frame directly from the platform Choreographer.
            21 -> {
                ((receiver as ChoreographerClock).choreographer as Choreographer).removeFrameCallback(argument as PendingFrame)
                return Unit
            }
            // Applies new content once view-tree owners are available. A disposed composition
            // ignores the call.
            22 -> {
                val owners = p1 as ViewTreeOwners
                val composition = receiver as HostedComposition
                if (!composition.disposed) {
                    val lifecycle = owners.lifecycleOwner.lifecycle
                    val content = argument as ComposableBlock
                    // The content is stored first, so the latest block is kept even when it cannot
                    // be applied yet.
                    composition.lastContent = content
                    // On the first call the composition only takes the lifecycle and observes it.
                    // On later calls the content is set at once if the state is CREATED, STARTED
                    // or RESUMED.
                    if (composition.lifecycle == null) {
                        composition.lifecycle = lifecycle
                        lifecycle.addObserver(composition)
                    } else if (lifecycle.currentState.compareTo(Lifecycle.State.CREATED) >= 0) {
                        val wrapper = ContentWrapper(composition, content, 1)
                        val block = ComposableBlock(-2000640158, true, wrapper)
                        composition.original.setContent(block)
                    }
                }
                return Unit
            }
            // Cancels the captured drag event in the modifier's queue.
            23 -> {
                (receiver as InputModifier).queue.cancel(argument as DragEvent)
                return Unit
            }
            24 -> {
                val change = p1 as PointerChange
                // Every change is added to the velocity tracker, even one already consumed, so
                // velocity reflects all movement.
                VelocityTracking.addPosition(receiver as PointerVelocity, change)
                if (!InputOutcome.isConsumed(change)) {
                    // The delta is read before consume() so the movement is captured first.
                    // Consuming the change then marks it as handled before the drag delta is
                    // posted to the channel.
                    val delta = InputOutcome.positionChange(change, false)
                    change.consume()
                    val dragDelta = DragDelta(delta)
                    (argument as EventChannel).post(dragDelta)
                }
                return Unit
            }
            25 -> {
                val offset = (p1 as Vector2).packed
                val logic = receiver as ScrollLogic
                // When reverse is set, the offset is negated before dispatch and the consumed
                // amount is negated back. Example: input (0,10) dispatches (0,-10); if (0,-4) is
                // consumed, (0,4) is returned.
                val input = if (logic.reverse) Vector2.times(offset, -1.0f) else offset
                val consumed = logic.dispatchScroll(argument as ScrollScope, input, 2)
                val output = if (logic.reverse) Vector2.times(consumed, -1.0f) else consumed
                return Vector2(output)
            }
            26 -> {
                val state = receiver as FlingState
                // The pending delta is read and reset to zero before the callback runs. Each
                // amount is delivered once, and anything added during the callback is kept for the
                // next call.
                val pending = state.pendingDelta
                state.pendingDelta = 0.0f
                (argument as Function1<Any?, Any?>).invoke(pending)
                return Unit
            }
            // Looks up a deserialized enum entry by name. Names absent from the entry table give
            // null.
            27 -> {
                val name = p1 as Identifier
                val table = receiver as EnumEntryTable
                val entry = (table.entries as LinkedHashMap<*, *>).get(name)
                var result: Any? = null
                if (entry != null) {
                    val owner = argument as DeserializedClass
                    // Annotations are wrapped lazily in the storage, so the deferred call for this
                    // entry runs only when they are first needed.
                    result = EnumEntryNode.create(
                        (owner.context.components as ComponentSet).storage as Storage,
                        owner,
                        name,
                        table.entryNames as LazyValue,
                        LazyAnnotations(
                            (owner.context.components as ComponentSet).storage as Storage,
                            DeferredCall(owner, 18, entry)
                        ),
                        SourceElement.NONE
                    )
                }
                return result
            }
            28 -> {
                // The effect is added without checking whether it is already present.
                val registry = receiver as EffectRegistry
                (registry.active as MutableCollection<Any?>).add(argument)
                // The effect is added to the active set at once, and the returned Disposer
                // handles the later cleanup for the same effect.
                return Disposer(registry, 2, argument)
            }
            else -> {
                // Builds a typeface only for a null or default family. Any other family leaves
                // loaded null, which ends in the "Could not load font" exception.
                val loader = receiver as FontLoader
                val request = argument as FontRequest
                val platformFonts = loader.platformFonts
                val family = request.family
                var loaded: LoadedTypeface? = null
                if (family == null || family is DefaultFamily) {
                    val factory = platformFonts.typefaceFactory as TypefaceFactory
                    val weight = request.weight
                    val style = request.style
                    val typeface: Typeface
                    when (factory.variant) {
                        // Regular weight with style 0 always yields Typeface.DEFAULT. For this
                        // variant, other combinations call Typeface.create with the numeric weight
                        // and the italic flag.
                        17 -> typeface = if (StyleFlags.isSame(style, 0) && weight == Weight.REGULAR) {
                            Typeface.DEFAULT
                        } else {
                            Typeface.create(Typeface.DEFAULT, weight.value, StyleFlags.isSame(style, 1))
                        }
                        else -> {
                            if (StyleFlags.isSame(style, 0) && weight == Weight.REGULAR) {
                                typeface = Typeface.DEFAULT
                            } else {
                                // Here weight collapses to a flag, set only at or above
                                // Weight.BOLD. For example, a bold italic request gives
                                // BOLD_ITALIC, while a lighter non-italic request with a different
                                // style gives NORMAL.
                                val bold = weight.value >= Weight.BOLD.value
                                val italic = StyleFlags.isSame(style, 1)
                                var styleFlag = Typeface.ITALIC
                                if (italic && bold) {
                                    styleFlag = Typeface.BOLD_ITALIC
                                } else if (bold) {
                                    styleFlag = Typeface.BOLD
                                } else if (!italic) {
                                    styleFlag = Typeface.NORMAL
                                }
                                typeface = Typeface.defaultFromStyle(styleFlag)
                            }
                        }
                    }
                    // The typeface is wrapped with true as its second value in every
                    // default-family case.
                    loaded = LoadedTypeface(typeface, true)
                }
                if (loaded == null) {
                    throw IllegalStateException("Could not load font")
                }
                return loaded
            }
        }
    }
}
