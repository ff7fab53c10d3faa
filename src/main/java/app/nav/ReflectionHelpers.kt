/*
 * Collects stateless helpers for several unrelated areas, plus hooks that subclasses fill in. The
 * helpers cover Android view work (outlines, tints, typeface weight, line angles, finding a
 * NavController), Kotlin type-model work (projections, upper bounds, recursive-argument checks,
 * collecting type parameters, expanding abbreviations), reading class metadata from runtime
 * annotations, and searching a Compose layout node's modifier chain. Animation runs from
 * animateValueSuspend into animateFloatWithState, which asks invokeWithContinuation for each
 * frame; updateAnimationState copies a frame into the shared AnimationState. The companion holds
 * no fields, and the file-level suppression lets the code reach members that the libraries it uses
 * do not expose.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.nav

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Outline
import android.graphics.Path
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import androidx.compose.ui.node.LayoutNode
import androidx.coordinatorlayout.widget.CoordinatorLayout

import animation.AnimationContinuation
import animation.AnimationFrame
import animation.AnimationLoop
import animation.AnimationSpec
import animation.AnimationState
import animation.Holder
import animation.InvokeHolder
import animation.NoOpBlock
import app.functions.Transformer
import androidx.compose.ui.platform.InfiniteAnimationPolicy as InfinitePolicy
import annotationnames.AnnotationNames
import app.annotations.Annotations
import builtins.KotlinBuiltIns
import callbacks.ResultCallback
import types.wrapper.CapturedType as CapturedProjection
import types.wrapper.CapturedTypeConstructor as ProjectionVariance
import types.wrapper.FlaggedTypeDelegate as ProjectionsFallback
import classids.ClassIdLookup
import app.context.Context2
import descriptors.Element2
import app.dispatch2.InlineElement
import descriptors.ScopeOwner
import blockedit.StatusResponse
import graphics.icon.DrawableCompatHelper
import android.content.Context as Element
import errors.UnmatchedBranchException
import factories.ModifierFactory
import fragments.DeclarationScope
import frames.LockContinuation
import header.ArgumentVisitor
import header.ClassHeader
import header.HeaderKind
import header.HeaderReader
import app.util.EmptyMarker as ListDialog
import app.util.ProviderContract as ListItem
import app.runtime.RangeEntry as KeyedItem
import app.reflect.ClassFinder
import kotlinclass.ReflectionMetadata
import lists.ItemList
import lookup.LookupLocation
import lookup.LookupTracker
import metadata.MetadataVersion
import metadata.StringDecoder
import app.core2.ModifierNode as ChainNode
import androidx.compose.ui.Modifier
import app.core2.NotListItem
import androidx.compose.ui.MotionDurationScale as ScaleSource
import app.names.Expression2 as ClassId
import app.names.Expression2
import app.names.Key
import common.ValueBox
import runtime.KotlinClassFile
import androidx.navigation.NavController
import navigation.NavLookup
import node.DelegatingNode as DelegateHolder
import nodes.Marker
import nodes.NodeStacks
import javaresolve.AnnotationReader
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult as SyncResult
import androidx.compose.runtime.Composer
import runtime.FrameClocks
import semantics.FindResult
import androidx.compose.ui.graphics.Shape as ClipShape
import androidx.compose.ui.graphics.graphicsLayer
import storage.StorageManagers
import text.AsciiCase
import thunks.TypeThunk
import types.AbbreviatedType
import types.Annotations2
import types.ArgumentHolder
import types.ClassBuilder
import app.types.PlanListener as KProjection
import types.LazyType
import app.types.Node
import app.types.VersionRequirementBuilder as NodeBuilder
import descriptors.TypeConstructor as NodeType
import types.Projection
import app.types.RecalcTask as SimpleBuilder
import app.types.BuiltOptions as SubstitutionConfig
import app.types.TypeWrapper as TypeProjectionsHolder
import types.TypeProjectionsWrapper
import collection.ArrayVector as NodeList
import views.ViewFinder

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.Reflection
import kotlin.math.roundToInt
import kotlin.reflect.KClass

abstract class ReflectionHelpers : ResultCallback {
    companion object {
        /** The name at [index] of the metadata's string table, as [resolver] reads it (a member-name key). */
        @JvmStatic
        fun makeKey(resolver: app.flags.NameResolver, index: Int): String = resolver.getName(index)

        /** [list] in its smallest form: the empty list, a one-element list, or [list] trimmed to its size. */
        @JvmStatic
        fun <T> compactList(list: java.util.ArrayList<T>): List<T> = when (list.size) {
            // Zero and one elements produce new immutable lists. The input list itself is
            // returned, trimmed, only when it has two or more elements, so callers cannot count on
            // getting the same object back.
            0 -> emptyList()
            1 -> listOf(list[0])
            else -> list.apply { trimToSize() }
        }

        /**
         * Chooses the outline call by API level. R and later use setPath, which accepts any path.
         * Q calls setConvexPath and swallows its IllegalArgumentException, so this method never
         * throws there. Older levels call setConvexPath only when path.isConvex; otherwise the
         * outline is not touched.
         */
        @JvmStatic
        fun setOutlinePath(outline: android.graphics.Outline, path: android.graphics.Path) {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> outline.setPath(path)
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    try {
                        outline.setConvexPath(path)
                    } catch (e: IllegalArgumentException) {
                        // Ignored.
                    }
                }
                else -> if (path.isConvex) {
                    @Suppress("DEPRECATION")
                    outline.setConvexPath(path)
                }
            }
        }

        @JvmStatic
        fun applyDrawableTint(drawable: Drawable, color: Int) {
            DrawableCompatHelper.setTint(drawable, color)
        }

        /**
         * For a TypeProjectionsWrapper, builds a new wrapper whose projections are each projection
         * paired with the type at the same position and passed through substituteProjection. zip
         * stops at the shorter list, so extra entries on either side are dropped. Any other holder
         * is wrapped in ProjectionsFallback. Both branches pass true as the final argument.
         */
        @JvmStatic
        fun zipTypeProjections(type: TypeProjectionsHolder): TypeProjectionsHolder {
            return if (type is TypeProjectionsWrapper) {
                TypeProjectionsWrapper(
                    type.types,
                    type.projections.zip(type.types) { projection, paramType ->
                        substituteProjection(projection, paramType)
                    }.toTypedArray(),
                    true
                )
            } else {
                ProjectionsFallback(type, true)
            }
        }

        /**
         * Identity is checked first, which covers two nulls, and then o1's equals. A null o1 with
         * a non-null o2 gives false. Examples: (null, null) gives true, (null, "a") gives false,
         * and two distinct but equal strings give true.
         */
        @JvmStatic
        fun equalsNullSafe(o1: Any?, o2: Any?): Boolean {
            if (o1 === o2) return true
            if (o1 != null) return o1 == o2
            return false
        }

        /**
         * Returns the first upper bound whose descriptor is a Context2 with kind() other than 2
         * and 5, and otherwise the first bound. The assert states that the list must not be empty;
         * with assertions disabled, an empty list makes first() throw NoSuchElementException.
         */
        @JvmStatic
        fun findUpperBoundClass(typeParameter: InlineElement): Node {
            assert(typeParameter.upperBounds.isNotEmpty())
            val upperBound =
                typeParameter.upperBounds.find {
                    val descriptor = it.type().descriptor()
                    // Descriptors of kind 2 or 5 are skipped.
                    descriptor is Context2 && (
                        descriptor.kind() != 2 &&
                            descriptor.kind() != 5
                        )
                }
            return upperBound ?: typeParameter.upperBounds.first()
        }

        /**
         * Animates from the state's current value toward target using animationSpec, taking the
         * state's callback vector as the starting velocity and doing nothing per frame. Passing
         * state.lastTime means a state that holds Long.MIN_VALUE starts from the next clock frame,
         * while any other value resumes from that time.
         */
        @JvmStatic
        suspend fun animateValueSuspend(
            state: AnimationState,
            target: Float?,
            animationSpec: Transformer
        ) {
            val block = NoOpBlock.instance
            val currentValue = state.target.value
            val lastVelocityVector = state.callback
            animateFloatWithState(
                state,
                InvokeHolder(animationSpec, state.converter, currentValue, target, lastVelocityVector),
                state.lastTime,
                block
            )
        }

        /**
         * Waits for one frame from the context's frame clock and returns block's result, with
         * block receiving the frame time from withFrameNanos. Infinite animations go through the
         * context's InfiniteAnimationPolicy when one is present, so the policy controls how the
         * wait runs. Finite ones wrap block in LockContinuation(1, block).
         */
        @JvmStatic
        suspend fun invokeWithContinuation(
            animation: AnimationSpec,
            block: (Long) -> Any?
        ): Any? {
            val context = coroutineContext
            return if (animation.isInfinite()) {
                // A registered infinite-animation policy handles the frame request.
                val policy = context[InfinitePolicy.Key]
                if (policy != null) {
                    policy.onInfiniteOperation { FrameClocks.frameClock(context).withFrameNanos(block) }
                } else {
                    FrameClocks.frameClock(context).withFrameNanos(block)
                }
            } else {
                FrameClocks.frameClock(context)
                    .withFrameNanos(LockContinuation(
                        1,
                        block
                    ))
            }
        }

        /**
         * The message comes first and the condition second, the reverse of Kotlin's require.
         */
        @JvmStatic
        fun checkArgument(message: String, condition: Boolean) {
            if (!condition) {
                throw IllegalArgumentException(message.toString())
            }
        }

        /**
         * Zero passes. A negative value throws IllegalArgumentException with no message.
         */
        @JvmStatic
        fun requireNonNegative(value: Int) {
            if (value < 0) {
                throw IllegalArgumentException()
            }
        }

        /**
         * The Int is converted to Float, and combineBits puts that float's bit pattern in the low
         * 32 bits and sets bit 32 (4294967296L) above it. Example: i = 1 gives 1.0f, whose bits
         * are 0x3F800000, so the result is 0x13F800000.
         */
        @JvmStatic
        fun intToLongBits(i: Int): Long {
            return combineBits(4294967296L, i.toFloat())
        }

        /**
         * The compiled Kotlin class of [classId] that [finder] finds, or null when it finds none or
         * only class content without a loaded class (TypedHolder.resolve reads its class data).
         */
        @JvmStatic
        fun findClass(finder: ClassFinder?, classId: Expression2, metadataVersion: MetadataVersion): KotlinClassFile? {
            // finder must not be null; the !! throws NullPointerException for a null finder.
            // Whatever findKotlinClass returns must be a ValueBox, or null, which returns null at
            // once.
            val found = finder!!.findKotlinClass(classId, metadataVersion) as ValueBox? ?: return null
            return if (found.kind == 23) found.value as KotlinClassFile? else null
        }

        /**
         * Same lookup as findClass but without the kind check: the box's value is cast to
         * ReflectionMetadata as it is. The result is null when nothing is found or when the box
         * holds null.
         */
        @JvmStatic
        fun findClassData(
            finder: ClassFinder,
            classId: ClassId,
            jvmMetadataVersion: MetadataVersion
        ): ReflectionMetadata? {
            return (finder.findKotlinClass(classId, jvmMetadataVersion) as ValueBox?)
                ?.value as ReflectionMetadata?
        }

        /**
         * Wraps key in double quotes and percent-encodes only the quote, CR and LF, the characters
         * that would end or split the quoted form. All other characters, including '%', pass
         * through. Example: a"b followed by a newline becomes "a%22b%0A", quotes included.
         */
        @JvmStatic
        fun appendEscapedKey(key: String, builder: StringBuilder) {
            builder.append('"')
            for (c in key) {
                when (c) {
                    '"' -> builder.append("%22")
                    '\r' -> builder.append("%0D")
                    '\n' -> builder.append("%0A")
                    else -> builder.append(c)
                }
            }
            builder.append('"')
        }

        /**
         * Looks up the view with the fixed id in activity, then walks the chain of views produced
         * by applying NavLookup.viewTag repeatedly and returns the first non-null result of
         * NavLookup.navTag. From API 28 ViewFinder does the lookup. Below API 28 a missing view
         * throws IllegalArgumentException. A chain with no controller throws IllegalStateException
         * naming the activity.
         */
        @JvmStatic
        fun findNavController(activity: Activity): NavController {
            val view: View
            if (Build.VERSION.SDK_INT >= 28) {
                view = ViewFinder.findViewById(activity, 2131362414) as View
            } else {
                view = activity.findViewById<View>(2131362414)
                    ?: throw IllegalArgumentException("ID does not reference a View inside this Activity")
            }
            return generateSequence(view, NavLookup.viewTag).mapNotNull(NavLookup.navTag).firstOrNull() ?: throw IllegalStateException(
                "Activity " + activity + "" +
                    " does not have a NavController set on 2131362414"
            )
        }

        /**
         * True when some upper bound of typeParameter reaches the type of the parameter's owner,
         * either directly or through its non-star arguments, as hasRecursiveArgument decides. When
         * nodeType is given, that bound's own type must also equal nodeType. Parameters in set
         * have their argument positions skipped during the search.
         */
        @JvmStatic
        fun hasCyclicUpperBound(typeParameter: InlineElement, nodeType: NodeType?, set: Set<*>?): Boolean {
            val upperBounds = typeParameter.upperBounds
            return upperBounds.any { upperBound ->
                hasRecursiveArgument(
                    upperBound,
                    typeParameter.owner().type(), set
                ) &&
                    (nodeType == null || upperBound.type() == nodeType)
            }
        }

        /**
         * The message comes first. A non-null value returns without doing anything.
         */
        @JvmStatic
        fun throwIfNull(message: String, value: Any?) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        /**
         * Uses Java's annotationType() because the runtime class of a reflected annotation is a
         * generated proxy. The result is the declared annotation interface as a KClass.
         */
        @JvmStatic
        fun getAnnotationClass(annotation: Annotation): KClass<*> {
            val annotationType = (annotation as java.lang.annotation.Annotation).annotationType()
            return getKotlinClass(annotationType)
        }

        /**
         * Returns the angle in degrees between line (x1,y1)-(x2,y2) and line (x3,y3)-(x4,y4). Each
         * direction comes from atan2, and the difference is brought into -180..180. Example:
         * (0,0)-(1,0) gives atan2(0,-1) = 180 and (0,0)-(0,1) gives atan2(-1,0) = -90, so the
         * difference is 270; subtracting 360 gives -90, which is returned unchanged.
         */
        @JvmStatic
        fun getLineAngleDifference(
            x1: Float,
            y1: Float,
            x2: Float,
            y2: Float,
            x3: Float,
            y3: Float,
            x4: Float,
            y4: Float
        ): Float {
            val firstAngle = Math.atan2((y1 - y2).toDouble(), (x1 - x2).toDouble()).toFloat()
            val secondAngle = Math.atan2((y3 - y4).toDouble(), (x3 - x4).toDouble()).toFloat()
            var difference = Math.toDegrees(firstAngle.toDouble()).toFloat() % 360.0f -
                Math.toDegrees(secondAngle.toDouble()).toFloat() % 360.0f
            if (difference < -180.0f) {
                difference += 360.0f
            } else if (difference > 180.0f) {
                difference -= 360.0f
            }
            // Lines have no direction, so the difference is folded into -90..90.
            if (Math.abs(difference) > 90.0f) {
                // Moves the difference 180 toward zero. Example: 135 becomes -45 and -120 becomes
                // 60.
                return difference - (if (difference > 0.0f) 1 else -1) * 180
            }
            return difference
        }

        /**
         * When bit 2 of mask is set, nodeType is ignored so that any cyclic bound counts. set is
         * passed as null, so no argument position is skipped.
         */
        @JvmStatic
        fun hasCyclicUpperBoundWith(typeParameter: InlineElement, nodeType: NodeType?, mask: Int): Boolean {
            @Suppress("NAME_SHADOWING") var nodeType = nodeType
            if ((mask and 2) != 0) {
                nodeType = null
            }
            return hasCyclicUpperBound(typeParameter, nodeType, null)
        }

        /**
         * Kind 1 is the kind that substituteProjection returns untouched and that
         * createTypeProjection falls back to.
         */
        @JvmStatic
        fun wrapInProjection(type: Node): Projection {
            return Projection(1, type)
        }

        /**
         * EditorInfo.TYPE_NULL (0) means no input type is set. Any other class or flag value gives
         * true.
         */
        @JvmStatic
        fun hasInputType(text: EditText): Boolean {
            return text.inputType != EditorInfo.TYPE_NULL
        }

        /**
         * Walks layoutNode's modifier chain from the head through child links and returns a
         * FindResult for the first Marker among nodes carrying bit 8. Delegating nodes are
         * expanded depth-first: one matching delegate is followed at once, and several are held on
         * a stack. aggregateChildKindSet lets the walk skip the chain when no node has the bit,
         * and stop once no later node has it.
         */
        @JvmStatic
        fun findFirstMatchingNode(layoutNode: LayoutNode, mergingEnabled: Boolean): FindResult {
            var node: ChainNode? = layoutNode.nodes.head as ChainNode
            var match: ChainNode? = null
            // Bit 8 marks the nodes searched for.
            if ((node!!.aggregateChildKindSet and 8) != 0) {
                search@ while (node != null) {
                    // A node may have bit 8 itself or only among the nodes after it; only a node
                    // that has it itself is inspected.
                    if ((node.kindSet and 8) != 0) {
                        var current: ChainNode? = node
                        var stack: NodeList? = null
                        while (current != null) {
                            if (current is Marker) {
                                match = current
                                break@search
                            }
                            // Among a delegating node's delegate chain, only delegates carrying
                            // bit 8 are candidates.
                            if ((current.kindSet and 8) != 0 && current is DelegateHolder) {
                                var delegate: ChainNode? = current.delegate
                                var count = 0
                                while (delegate != null) {
                                    if ((delegate.kindSet and 8) != 0) {
                                        count++
                                        if (count == 1) {
                                            current = delegate
                                        } else {
                                            // From the second candidate on, the candidate still
                                            // held in current is pushed first and current is
                                            // cleared, so it is never pushed twice; then each
                                            // later candidate is pushed. The stack starts with
                                            // room for 16.
                                            if (stack == null) {
                                                stack = NodeList(arrayOfNulls<ChainNode>(16))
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
                                // Exactly one candidate: loop again on that delegate without
                                // popping, so no stack is needed for a simple chain.
                                if (count == 1) {
                                    continue
                                }
                            }
                            // Zero or several candidates: continue with the node that
                            // NodeStacks.pop gives from the stack; the inner loop ends when that
                            // is null.
                            current = NodeStacks.pop(stack)
                        }
                    }
                    if ((node.aggregateChildKindSet and 8) == 0) {
                        break
                    }
                    node = node.child
                }
            }
            // A Marker must exist, and layoutNode.collapsedSemantics must be non-null; otherwise
            // the !! operators throw NullPointerException.
            val owner = (match!! as Marker as ChainNode).node
            val config = layoutNode.collapsedSemantics!!
            return FindResult(owner, mergingEnabled, layoutNode, config)
        }

        /**
         * True when type's constructor equals nodeType, or when any non-star argument reaches it
         * at any depth through this same recursion. An argument is skipped when its declared
         * parameter is in set. When the descriptor is not an Element2, no parameters are known and
         * no argument is skipped.
         */
        @JvmStatic
        fun hasRecursiveArgument(type: Node, nodeType: NodeType, set: Set<*>?): Boolean {
            if (type.type() == nodeType) return true
            val parameters = (type.type().descriptor() as? Element2)?.parameters()
            return type.arguments().withIndex().any { u ->
                val value = u.value
                val parameter = parameters?.getOrNull(u.index)
                // return@any false skips only this argument; any() goes on to the next one.
                if (parameter != null && set != null && set.contains(parameter)) return@any false
                !value.isStar() && hasRecursiveArgument(value.type(), nodeType, set)
            }
        }

        /**
         * Maps a KClass to its primitive Java class. An already primitive class is returned as it
         * is, the nine wrapper names map to their primitives (java.lang.Void to Void.TYPE), and
         * any other class gives null. Example: Integer gives int and String gives null.
         */
        @JvmStatic
        fun unboxedJavaClass(declaration: KClass<*>): Class<*>? {
            val e =
                (declaration as ClassBasedDeclarationContainer)
                    .jClass
            return if (e.isPrimitive) {
                e
            } else if (e.name == "java.lang.Integer") {
                Int::class.javaPrimitiveType
            } else if (e.name == "java.lang.Float") {
                Float::class.javaPrimitiveType
            } else if (e.name == "java.lang.Short") {
                Short::class.javaPrimitiveType
            } else if (e.name == "java.lang.Character") {
                Char::class.javaPrimitiveType
            } else if (e.name == "java.lang.Boolean") {
                Boolean::class.javaPrimitiveType
            } else if (e.name == "java.lang.Byte") {
                Byte::class.javaPrimitiveType
            } else if (e.name == "java.lang.Long") {
                Long::class.javaPrimitiveType
            } else if (e.name == "java.lang.Void") {
                Void.TYPE
            } else if (e.name == "java.lang.Double") {
                Double::class.javaPrimitiveType
            } else {
                null
            }
        }

        /**
         * Tests only bits 32 through 39 (mask 0xff00000000); the low 32 bits and bits 40 and above
         * are ignored. Example: 0x100000000 gives false, and 0x10000000000 (bit 40) gives true.
         */
        @JvmStatic
        fun hasNoHighBits(l: Long): Boolean {
            return (l and 0xff00000000L) == 0L
        }

        /**
         * Copies into a new ItemList, in order, each element that is non-null and not
         * ListDialog.INSTANCE. Each element is cast to ListItem?, so an element of any other type
         * throws ClassCastException.
         */
        @JvmStatic
        fun filterNonNullEntries(list: ArrayList<*>): ItemList {
            val result = ItemList()
            for (element in list) {
                val item = element as ListItem?
                if (item != null && item !== ListDialog.INSTANCE) {
                    result.add(element)
                }
            }
            return result
        }

        /**
         * Builds metadata from klass's declared annotations. A header annotation, an alternate
         * one, or (unless legacy reading is off) a known legacy kind gets an ArgumentVisitor,
         * which AnnotationReader uses to fill reader. A header is produced only when both a kind
         * and a version array were read; otherwise the result is null.
         */
        @JvmStatic
        fun readClassMetadata(klass: Class<*>): ReflectionMetadata? {
            // Every reader field starts cleared, so the checks after the loop see null for
            // anything no annotation set.
            val reader = HeaderReader()
            reader.versionArray = null
            reader.extraString = null
            reader.flags = 0
            reader.data = null
            reader.strings = null
            reader.incompatibleData = null
            reader.kind = null
            reader.packedStrings = null
            for (annotation in klass.declaredAnnotations) {
                val annotationClass = getJavaClass(getAnnotationClass(annotation))
                val classId = ClassIdLookup.of(annotationClass)
                val fqName = classId.asSingleFqName()
                val visitor: ArgumentVisitor? = if (fqName == AnnotationNames.headerName) {
                    ArgumentVisitor(reader, 0)
                } else if (fqName == AnnotationNames.alternateName) {
                    ArgumentVisitor(reader, 1)
                } else if (!HeaderReader.ignoreLegacy && reader.kind == null) {
                    val kind = HeaderReader.kindsById[classId] as HeaderKind?
                    if (kind != null) {
                        reader.kind = kind
                        ArgumentVisitor(reader, 2)
                    } else {
                        null
                    }
                } else {
                    null
                }
                if (visitor != null) {
                    AnnotationReader.read(visitor, annotation, annotationClass)
                }
            }
            val currentVersion = MetadataVersion.INSTANCE
            val kind = reader.kind
            val versionArray = reader.versionArray
            var header: ClassHeader? = null
            if (kind != null && versionArray != null) {
                // Bit 8 of the read flags is passed as the first version argument.
                val version = MetadataVersion((reader.flags and 8) != 0, versionArray)
                // Class-like headers without data are rejected.
                var rejected = false
                // An incompatible version does not fail the read. Its data moves to
                // incompatibleData, and a header is still built with data null.
                if (!version.isCompatibleWith(currentVersion)) {
                    reader.incompatibleData = reader.data
                    reader.data = null
                } else if ((kind == HeaderKind.CLASS || kind == HeaderKind.FILE_FACADE ||
                        kind == HeaderKind.MULTIFILE_CLASS_PART) && reader.data == null
                ) {
                    rejected = true
                }
                if (!rejected) {
                    val packed = reader.packedStrings
                    if (packed != null) {
                        StringDecoder.decode(packed)
                    }
                    header = ClassHeader(
                        kind,
                        version,
                        reader.data,
                        reader.incompatibleData,
                        reader.strings,
                        reader.extraString,
                        reader.flags
                    )
                }
            }
            // Reached with null when kind or version array is missing, or when a class-like header
            // had no data.
            if (header == null) {
                return null
            }
            return ReflectionMetadata(klass, header)
        }

        /**
         * Binary search over entries ordered by start. It returns the index whose start equals
         * target, or the last index whose start is below target once the next entry starts above
         * it, or else low. An empty list returns 0. Example: starts [0, 10, 20] with target 15:
         * mid 1 has 10 < 15, low becomes 2, and 15 < 20, so the result is 1.
         */
        @JvmStatic
        fun binarySearchIndex(target: Int, list: NodeList): Int {
            var low = 0
            var high = list.size - 1
            while (low < high) {
                val mid = low + (high - low) / 2
                val midVal = (list.content[mid] as KeyedItem).start
                if (midVal == target) {
                    return mid
                } else if (midVal < target) {
                    low = mid + 1
                    if (target < (list.content[low] as KeyedItem).start) return mid
                } else {
                    high = mid - 1
                }
            }
            return low
        }

        /**
         * When every element passes NotListItem.INSTANCE, the modifier is returned and composer is
         * not touched. Otherwise the modifier is folded from the empty Modifier through
         * ModifierFactory(3, composer) inside a replaceable group. The start and end calls must
         * stay paired around the fold.
         */
        @JvmStatic
        fun applyModifierOnce(modifier: Modifier, composer: Composer): Modifier {
            if (modifier.all(NotListItem.INSTANCE)) {
                return modifier
            }
            composer.startReplaceableGroup(1219399079)
            val result = modifier.foldIn(
                Modifier,
                ModifierFactory(3, composer)
            ) as Modifier
            composer.endReplaceableGroup()
            return result
        }

        /**
         * Only on API 31 (S) and later, and only with a defined, nonzero fontWeightAdjustment,
         * does this build a typeface: it shifts the weight, clamps it to 1..1000 and keeps the
         * italic setting. Example: weight 400 with +300 gives 700, and 900 with +300 is clamped to
         * 1000. A null typeface or no adjustment returns null.
         */
        @JvmStatic
        fun createWeightAdjustedTypeface(
            configuration: Configuration,
            typeface: Typeface?
        ): Typeface? {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                configuration.fontWeightAdjustment != Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED &&
                configuration.fontWeightAdjustment != 0
            ) {
                val currentWeight = typeface?.weight ?: return null
                val newWeight =
                    (
                        currentWeight + configuration.fontWeightAdjustment
                    ).coerceIn(1, 1000)
                return Typeface.create(typeface, newWeight, typeface.isItalic)
            }
            return null
        }

        @JvmStatic
        fun getBuiltIns(type: Node): KotlinBuiltIns {
            return type.type().builtIns()
        }

        /**
         * Reads MotionDurationScale from the coroutine context and defaults to 1 when it is
         * absent. The !(it >= 0f) form rejects NaN as well as negative values.
         */
        @JvmStatic
        fun getScaleFactor(context: CoroutineContext): Float {
            return (context[ScaleSource.Key] as ScaleSource?)?.scaleFactor?.also {
                if (!(it >= 0f)) {
                    throw IllegalStateException("negative scale factor")
                }
            } ?: 1.0f
        }

        @JvmStatic
        fun getKotlinClass(c1: Class<*>): KClass<*> {
            return Reflection.getOrCreateKotlinClass(c1)
        }

        /**
         * projection is returned unchanged when parameter is null or the projection's kind is 1.
         * When the declared variance equals the kind, a star becomes a kind-1 projection over a
         * type computed lazily from TypeThunk(19, projection), and any other projection becomes
         * Projection(type). When they differ, the projection is wrapped in a captured type under
         * kind 1.
         */
        @JvmStatic
        fun substituteProjection(projection: KProjection, parameter: InlineElement?): KProjection {
            return when {
                parameter != null && projection.kind() != 1 -> {
                    if (parameter.variance() == projection.kind()) {
                        if (projection.isStar()) {
                            Projection(1, LazyType(StorageManagers.NO_LOCKS, TypeThunk(19, projection)))
                        } else {
                            Projection(projection.type())
                        }
                    } else {
                        Projection(
                            1,
                            CapturedProjection(
                                projection,
                                ProjectionVariance(projection),
                                false,
                                SubstitutionConfig.EMPTY
                            )
                        )
                    }
                }
                else -> projection
            }
        }

        /**
         * Masks the float's raw bits to 32 unsigned bits so that a negative float's sign does not
         * spread into the upper half. Example: -1.0f has bits 0xBF800000, which stay
         * 0x00000000BF800000 before the OR.
         */
        @JvmStatic
        fun combineBits(lhs: Long, f: Float): Long {
            return lhs or (java.lang.Float.floatToIntBits(f).toLong() and 0xffffffffL)
        }

        /**
         * Uses i as the kind unless it equals the parameter's variance, in which case the kind
         * becomes 1. A null parameter counts as variance 0, so i = 0 then becomes 1. Example: i =
         * 2 with variance 2 gives kind 1, and i = 2 with variance 0 stays 2.
         */
        @JvmStatic
        fun createTypeProjection(type: Node, i: Int, parameter: InlineElement?): Projection {
            var kind = i
            val variance = (parameter?.variance() ?: 0)
            if (variance == kind) {
                kind = 1
            }
            return Projection(kind, type)
        }

        /**
         * kClass must be a ClassBasedDeclarationContainer; any other KClass implementation throws
         * ClassCastException.
         */
        @JvmStatic
        fun getJavaClass(kClass: KClass<*>): Class<*> {
            return (kClass as ClassBasedDeclarationContainer).jClass
        }

        /**
         * Moves frame to time and mirrors it into state. Play time is the time elapsed since
         * frame.startTime divided by value, the duration scale, and a scale of 0 jumps straight to
         * spec.duration(). Example: startTime 1000, time 17000 and scale 2 give a play time of
         * 8000.
         */
        @JvmStatic
        fun updateAnimationState(
            frame: AnimationFrame,
            time: Long,
            value: Float,
            spec: AnimationSpec,
            state: AnimationState,
            callback: (AnimationFrame) -> Unit
        ) {
            val playTime = if (value == 0.0f) {
                spec.duration()
            } else {
                ((time - frame.startTime) / value).toLong()
            }
            frame.lastTime = time
            frame.value.value =
                spec.valueAt(playTime)
            frame.velocity = spec.velocityAt(playTime)
            val isFinished = spec.isFinishedAt(playTime)
            // On completion endTime is stamped and the flag named finished is cleared.
            // animateFloatWithState keeps looping only while that flag is true.
            if (isFinished) {
                frame.endTime = frame.lastTime
                frame.finished.value = false
            }
            state.target.value = frame.value.value
            val stateVelocity = state.callback
            val frameVelocity = frame.velocity
            // Copies each velocity component into state's vector by index. frameVelocity must have
            // at least stateVelocity.size() entries.
            for (i in 0 until stateVelocity.size()) {
                stateVelocity.put(frameVelocity.get(i), i)
            }
            state.endTime = frame.endTime
            state.lastTime = frame.lastTime
            state.finished = frame.finished.value
            // callback runs last, after state already matches the frame.
            callback.invoke(frame)
        }

        /**
         * Same chain walk as findFirstMatchingNode, with three differences. A Marker counts only
         * when isValid() returns true. An invalid Marker is neither returned nor expanded. When
         * nothing matches, the result is null instead of an exception.
         */
        @JvmStatic
        fun findFirstCoordinatorModifier(layoutNode: LayoutNode): Marker? {
            var node: ChainNode? = layoutNode.nodes.head as ChainNode
            var match: ChainNode? = null
            if ((node!!.aggregateChildKindSet and 8) != 0) {
                search@ while (node != null) {
                    if ((node.kindSet and 8) != 0) {
                        var current: ChainNode? = node
                        var stack: NodeList? = null
                        while (current != null) {
                            if (current is Marker) {
                                if (current.isValid()) {
                                    match = current
                                    break@search
                                }
                            } else if ((current.kindSet and 8) != 0 && current is DelegateHolder) {
                                var delegate: ChainNode? = current.delegate
                                var count = 0
                                while (delegate != null) {
                                    if ((delegate.kindSet and 8) != 0) {
                                        count++
                                        if (count == 1) {
                                            current = delegate
                                        } else {
                                            if (stack == null) {
                                                stack = NodeList(arrayOfNulls<ChainNode>(16))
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
                                if (count == 1) {
                                    continue
                                }
                            }
                            current = NodeStacks.pop(stack)
                        }
                    }
                    if ((node.aggregateChildKindSet and 8) == 0) {
                        break
                    }
                    node = node.child
                }
            }
            return match as Marker?
        }

        /**
         * clip = true makes the layer cut drawing to shape instead of only recording it.
         */
        @JvmStatic
        fun applyGraphicsLayer(modifier: Modifier, shape: ClipShape): Modifier {
            return modifier.graphicsLayer(shape = shape, clip = true)
        }

        /**
         * Gathers into set the type parameters that type depends on, other than base's own type. A
         * type-parameter type other than base is added itself, while base's type recurses through
         * its upper bounds. Other types recurse into each non-star argument, skipping arguments
         * whose declared parameter is in set1, whose descriptor is already collected, or whose
         * type is base's.
         */
        @JvmStatic
        fun collectTypeParameters(
            type: Node,
            base: SimpleBuilder,
            set: LinkedHashSet<Any?>,
            set1: Set<*>?
        ) {
            val descriptor = type.type().descriptor()
            when {
                descriptor is InlineElement -> {
                    when {
                        type.type() != base.type() -> set.add(descriptor)
                        else -> {
                            for (upperBound in descriptor.upperBounds) {
                                collectTypeParameters(upperBound, base, set, set1)
                            }
                        }
                    }
                }
                else -> {
                    val parameters = (type.type().descriptor() as? Element2)?.parameters()
                    for ((i, argument) in type.arguments().withIndex()) {
                        val parameter = parameters?.getOrNull(i)
                        if (parameter != null && set1 != null && set1.contains(parameter)) continue
                        if (argument.isStar()) continue
                        if (argument.type().type().descriptor() in set ||
                            argument.type().type() == base.type()
                        ) {
                            continue
                        } else {
                            collectTypeParameters(argument.type(), base, set, set1)
                        }
                    }
                }
            }
        }

        /**
         * Runs animation frame by frame, publishing each frame into state and calling block. With
         * Long.MIN_VALUE the first frame comes from the clock through AnimationLoop, which must
         * store it in frameRef. Otherwise the first frame is built and applied directly at
         * startTime. Later frames run AnimationContinuation until the frame's finished flag
         * becomes false.
         */
        @JvmStatic
        suspend fun animateFloatWithState(
            state: AnimationState,
            animation: AnimationSpec,
            startTime: Long,
            block: (AnimationFrame) -> Unit
        ) {
            val initialValue = animation.valueAt(0L)
            val initialVelocity = animation.velocityAt(0L)
            val frameRef = Ref.ObjectRef<AnimationFrame?>()
            try {
                // Long.MIN_VALUE means no start time was given.
                if (startTime == Long.MIN_VALUE) {
                    val scale = getScaleFactor(coroutineContext)
                    invokeWithContinuation(
                        animation,
                        AnimationLoop(frameRef, initialValue, animation, initialVelocity, state, scale, block)
                    )
                } else {
                    val frame = AnimationFrame(
                        initialValue,
                        animation.timeline(),
                        initialVelocity,
                        startTime,
                        animation.value(),
                        startTime,
                        Holder(state, 1)
                    )
                    updateAnimationState(frame, startTime, getScaleFactor(coroutineContext), animation, state, block)
                    frameRef.element = frame
                }
                // The !! requires the first step to have stored a frame in frameRef; the scale is
                // read again for each frame.
                while (frameRef.element!!.finished.value) {
                    val scale = getScaleFactor(coroutineContext)
                    invokeWithContinuation(
                        animation,
                        AnimationContinuation(frameRef, scale, animation, state, block)
                    )
                }
            } catch (e: CancellationException) {
                // On cancellation the frame's flag is cleared. state's flag is cleared only when
                // state.lastTime still matches this frame, so a state last written by something
                // else is left alone. The exception is then rethrown so the cancellation
                // propagates.
                val frame = frameRef.element
                if (frame != null) {
                    frame.finished.value = false
                }
                val lastFrame = frameRef.element
                if (lastFrame != null && lastFrame.lastTime == state.lastTime) {
                    state.finished = false
                }
                throw e
            }
        }

        /**
         * Derives a property name from an accessor name. The identifier must start with prefix and
         * be longer than it. Bit 8 of mask drops replacementPrefix; with a replacement, the result
         * is the replacement plus the rest. Without bit 4 the name comes back unchanged. With bit
         * 4 the prefix is removed and the leading capitals are lowercased, and the result is null
         * if that name is not valid.
         */
        @JvmStatic
        fun propertyNameFromAccessor(name: Key, prefix: String, replacementPrefix: String?, mask: Int): Key? {
            var addPrefix = replacementPrefix
            val removePrefix = if ((mask and 4) != 0) 1 else 0
            if ((mask and 8) != 0) {
                addPrefix = null
            }
            if (!name.isSpecial) {
                val identifier = name.identifier
                if (identifier.startsWith(prefix, false) && identifier.length != prefix.length) {
                    val next = identifier[prefix.length]
                    // The prefix must not be followed by a lowercase ASCII letter.
                    if ('a' > next || next >= '{') {
                        if (addPrefix != null) {
                            return Key.of(addPrefix + identifier.removePrefix(prefix))
                        }
                        if (removePrefix == 0) {
                            return name
                        }
                        var stripped = identifier.removePrefix(prefix)
                        // Example with prefix get: getURLValue gives URLValue; the first non-upper
                        // index is 4, so end is 3 and the result is urlValue. getURL is all
                        // capitals and gives url. getName takes the single-capital branch and
                        // gives name.
                        if (stripped.length != 0 && AsciiCase.isUpperCaseAt(0, stripped)) {
                            if (stripped.length != 1 && AsciiCase.isUpperCaseAt(1, stripped)) {
                                val firstLower = (0..stripped.length - 1).firstOrNull {
                                    !AsciiCase.isUpperCaseAt(it, stripped)
                                }
                                if (firstLower != null) {
                                    val end = firstLower - 1
                                    stripped = AsciiCase.toLowerCase(stripped.substring(0, end)) + stripped.substring(end)
                                } else {
                                    stripped = AsciiCase.toLowerCase(stripped)
                                }
                            } else if (stripped.length != 0) {
                                val first = stripped[0]
                                // 'A' <= first < '[' is the ASCII range A to Z, since '[' follows
                                // 'Z'.
                                if ('A' <= first && first < '[') {
                                    stripped = Character.toLowerCase(first).toString() + stripped.substring(1)
                                }
                            }
                        }
                        // A stripped text that Key.isValid rejects falls through to the final
                        // null.
                        if (Key.isValid(stripped)) {
                            return Key.of(stripped)
                        }
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun recordLookup(tracker: LookupTracker, from: LookupLocation, scopeOwner: ScopeOwner, name: Key) {
            (scopeOwner as DeclarationScope).location.asString()
            name.asString()
        }

        /**
         * The reverse of unboxedJavaClass. A non-primitive class is returned at once from inside
         * also, and a primitive one maps by its Java name to the wrapper, with void going to
         * java.lang.Void. Example: int gives java.lang.Integer.
         */
        @JvmStatic
        fun getBoxedClass(kClass: KClass<*>): Class<*> {
            val e =
                (kClass as ClassBasedDeclarationContainer)
                    .jClass
                    .also { if (!it.isPrimitive) return it }
            return when (e.name) {
                "byte" -> {
                    Byte::class.javaObjectType
                }
                "short" -> {
                    Short::class.javaObjectType
                }
                "int" -> {
                    Int::class.javaObjectType
                }
                "long" -> {
                    Long::class.javaObjectType
                }
                "float" -> {
                    Float::class.javaObjectType
                }
                "double" -> {
                    Double::class.javaObjectType
                }
                "boolean" -> {
                    Boolean::class.javaObjectType
                }
                "char" -> {
                    Char::class.javaObjectType
                }
                "void" -> {
                    Void::class.java
                }
                else -> e
            }
        }

        /**
         * Returns type itself when neither side has annotations. Otherwise it rebuilds type with
         * its attributes combined with annotations through Annotations2.create.
         */
        @JvmStatic
        fun withAnnotations(type: Node, annotations: Annotations): Node {
            if (type.annotations.isEmpty() && annotations.isEmpty()) return type
            return type.builder().replaceAttributes(
                Annotations2.create(type.attributes(), annotations)
            )
        }

        /**
         * Union that keeps insertion order. An empty second collection returns the first as it is,
         * even when null; a null first returns the second. A LinkedHashSet first is changed in
         * place, and anything else is copied into a new LinkedHashSet, dropping duplicates.
         * Callers must expect the first argument to be modified when it is a LinkedHashSet.
         */
        @JvmStatic
        fun mergeCollections(collection: Collection<Any?>?, collection1: Collection<Any?>): Collection<Any?>? {
            if (collection1.isEmpty()) return collection
            if (collection == null) return collection1
            return when (collection) {
                is LinkedHashSet -> collection.also { it.addAll(collection1 as Collection<Any?>) }
                else -> LinkedHashSet(collection).apply { addAll(collection1 as Collection<Any?>) }
            }
        }

        /**
         * For each part of type's builder (outer and abbreviation of a ClassBuilder, or a
         * SimpleBuilder itself), replaces its arguments with one ArgumentHolder per declared
         * parameter. Parts without parameters or without a descriptor stay as they are. Any other
         * builder throws UnmatchedBranchException. The rebuilt form is then merged with the
         * original w.
         */
        @JvmStatic
        fun expandAbbreviation(type: Node): NodeBuilder {
            val w = type.builder()
            val w1 = when (w) {
                is ClassBuilder -> {
                    AbbreviatedType.create(
                        when {
                            w.outer.type().parameters.isEmpty() ||
                                w.outer.type().descriptor() == null ->
                                w.outer

                            else ->
                                Annotations2.replaceArguments(
                                    w.outer,
                                    w.outer.type().parameters.map {
                                        ArgumentHolder(it)
                                    },
                                    null,
                                    2
                                )
                        },
                        when {
                            w.abbreviation.type().parameters.isEmpty() ||
                                w.abbreviation.type().descriptor() == null ->
                                w.abbreviation
                            else ->
                                Annotations2.replaceArguments(
                                    w.abbreviation,
                                    w.abbreviation.type().parameters.map {
                                        ArgumentHolder(it)
                                    },
                                    null,
                                    2
                                )
                        }
                    )
                }
                is SimpleBuilder -> {
                    when {
                        w.type().parameters.isEmpty() ||
                            w.type().descriptor() == null -> w
                        else ->
                            Annotations2
                                .replaceArguments(
                                    w,
                                    w
                                        .type()
                                        .parameters
                                        .map {
                                            ArgumentHolder(it)
                                        },
                                    null,
                                    2
                                )
                    }
                }
                else -> throw UnmatchedBranchException(0)
            }
            return Annotations2.merge(w1, w)
        }

        /**
         * NaN throws. Values beyond the Int range clamp to MIN_VALUE or MAX_VALUE, and others
         * round half toward positive infinity. Example: 2.5 gives 3 and -2.5 gives -2.
         */
        @JvmStatic
        fun roundDoubleToInt(d: Double): Int {
            if (d.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            } else if (d > Integer.MAX_VALUE) {
                return Integer.MAX_VALUE
            } else if (d < Integer.MIN_VALUE) {
                return Integer.MIN_VALUE
            }
            return d.roundToInt()
        }

        /**
         * NaN throws, as in the Double version. Floats outside the Int range saturate at its
         * bounds inside roundToInt.
         */
        @JvmStatic
        fun roundFloatToInt(f: Float): Int {
            if (f.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            return f.roundToInt()
        }
    }

    /**
     * Open hook with an empty default, so subclasses override it only when they need to react.
     */
    open fun onBooleanChanged(value: Boolean) {
    }

    /**
     * The default null reports that no synchronous result is available.
     */
    open fun createRecord(element: Element, value: Any?): SyncResult<*>? {
        return null
    }

    /**
     * The abstract members from here to the end have no implementation in this class; a concrete
     * subclass must supply each one.
     */
    abstract fun setDragEnabled(value: Boolean)

    abstract fun onSettle()

    abstract fun canSettleView(view: View, value: Float): Boolean

    abstract fun setViewState(state: Int)

    abstract fun applyChildMargins(params: ViewGroup.MarginLayoutParams, a: Int, b: Int)

    abstract fun getLayoutOffset(layout: CoordinatorLayout): Int

    abstract fun getMaxOffset(): Int

    abstract fun getFractionForIndex(index: Int): Float

    abstract fun getMinOffset(): Int

    abstract fun getSelectedIndex(): Int

    abstract fun refreshState()

    abstract fun getItemCount(): Int

    abstract fun getViewIndex(view: View): Int

    abstract fun isFlingAccepted(value: Float): Boolean

    abstract fun isChildDraggable(view: View): Boolean

    abstract fun shouldFinishDrag(a: Float, b: Float): Boolean

    abstract fun onError(t: Throwable)

    abstract fun onMetadataRead(data: StatusResponse)

    /**
     * Pairs with parseResult: this builds the Intent to send, and parseResult turns the returned
     * result code and Intent, which may be null, into a value.
     */
    abstract fun createIntent(element: Element, value: Any?): Intent

    /**
     * The name and list are handed to the subclass, which returns the resolved list.
     */
    abstract fun resolveNames(name: String, list: List<*>): List<*>

    abstract fun parseResult(resultCode: Int, data: Intent?): Any?

    abstract fun getChildMarginEnd(params: ViewGroup.MarginLayoutParams): Int

    abstract fun getDefaultIndex(): Int
}
