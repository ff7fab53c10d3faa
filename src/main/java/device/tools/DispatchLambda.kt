/*
 * Implements a single-argument function object whose invoke runs one of many unrelated branches,
 * chosen by switchId. Each branch casts captured, and usually payload, to the types it expects, so
 * a mismatched pairing fails with ClassCastException at call time. Some branches report transfer
 * progress or finish a task. Others drive the stick-calibration screen, fit a map camera, copy
 * graphics-layer properties or handle key presses, and the rest build or filter reflection and
 * descriptor objects. Apart from whatever the captured object holds, no state survives between
 * calls.
 */
package device.tools

import android.view.View

import app.ui.binding.CalibrationBinding
import app.calibration.ShowCalibDialog
import app.blocks.AppState
import app.task.TaskBase
import app.calibration.handleConfirmKey
import app.calibration.handleMenuKey

import app.core.ByteRecord
import app.core.ChannelFrame
import app.core.IntPair
import app.calibration.StepOnePopup
import android.view.KeyEvent
import app.core.UpgradeRequest
import app.core.LinkedPair
import app.core.TimedRecord

import app.filter.FilterHolder
import app.flow2.LazyFactory
import app.geo.GeoPoint

import app.graphics.GraphicsLayerModifier
import app.graphics.SnapshotKey

import app.map.MapCanvasOwner
import app.map.options.LatLngBoundsBuilder
import app.map.options.MarkerDelegate
import app.map.options.PolylineHandle
import app.map.options.RemoteHandle

import app.marker.MarkerItem
import app.receiver.DeviceDataFragment

import app.ui.binding.ControlPanelBinding
import app.ui.binding.IconRowBinding

import device.tools.RouteUploadTask

import compose.collection.ScopeReadSet
import compose.draw.DrawTarget
import compose.nodes.DrawSource
import compose.snapshot.SortieIterator

import annotations.AnnotationMapper
import annotations.mapAnnotation
import reflect.arguments.processArguments
import reflect.checker.ClassicTypeContext
import reflect.checker.flexibleTypeOf
import reflect.checker.isStarProjection
import reflect.checker.projectionType
import reflect.context.LazyResolverContext
import descriptors.AnnotatedDescriptor
import reflect.descriptors.CallableDescriptor
import descriptors.ClassDescriptor
import reflect.descriptors.KotlinModule
import reflect.enhancement.SignatureEnhancer
import reflect.enhancement.TypeAndQualifiers
import reflect.java.BuiltinMethodNames
import reflect.kotlintypes.KotlinType
import app.types.SimpleType
import reflect.lazy.JavaMethodDescriptor
import app.ui.lambda.ModuleDescriptor
import reflect.lazy.PackageFragment
import reflect.lazy.ValueParameterDescriptor
import resolve.java.LazyAnnotations
import deserialization.AnnotationLoader
import reflect.naming.relativeName
import app.names.FqName
import app.names.Key
import reflect.names.SpecialNames
import app.core3.TypedHolder
import reflect.raw.RawFlexibleType
import reflect.raw.RawSubstitution
import reflect.raw.RawTypeAttributes
import reflect.refine.refineClass
import reflect.runtime.ReflectAnnotationSource
import reflect.runtime.ReflectKotlinClass
import reflect.scopes.ClassMemberIndex
import reflect.scopes.JavaClassDescriptor
import reflect.scopes.JavaClassMemberScope
import reflect.scopes.LazyTypeParameter
import reflect.signatures.ClassAnnotations
import reflect.signatures.MemberSignature
import model.value.BaseDescriptor
import javamodel.JavaAnnotation
import model.value.JavaTypeParameter
import reflect.structure.ReflectJavaClassifierType
import reflect.structure.ReflectJavaMethod
import javaclass.ClassIdFactory.classIdOf
import reflect.structure.descriptorOf
import reflect.typeparams.LazyHolder
import reflect.types.BuiltInLookup
import reflect.visitors.MemberVisitor

import utils.fqNameOf
import utils.withAnnotations

import kotlin.jvm.internal.Lambda

import com.google.android.gms.maps.model.LatLngBounds
import com.ixdenix.ags.fragment.SimpleRefreshRecyclerFragment

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Method
import java.util.Arrays

/**
 * switchId selects the branch in invoke and captured is the object that branch works on. Any
 * switchId outside 0 to 28 falls into the final branch, which expects a RouteUploadTask.
 */
class DispatchLambda(
    @JvmField val switchId: Int,
    @JvmField val captured: Any?,
) : Lambda<Any?>(1), (Any?) -> Any?, LayerBlock {

    /**
     * Only classDescriptor is kept, as captured, under switchId 21. Invoking the result refines
     * that class when it is non-null and always returns null.
     */
    constructor(
        classDescriptor: ClassDescriptor?,
        rawSubstitution: RawSubstitution,
        type: SimpleType,
        attributes: RawTypeAttributes,
    ) : this(21, classDescriptor)

    /**
     * Reads a ChannelFrame and updates the calibration dialog held in captured. It maps the first
     * four channels to stick positions from -1 to 1 around a raw centre of 150, at 50 per unit.
     * For example, 200 gives 1.0, 100 gives -1.0 and 175 gives 0.5. It then shows percentage
     * labels, cross views and wheels, and counts stick swings to unlock the next step.
     */
    private fun updateChannels(payload: Any?): Any? {
        val data = payload as ChannelFrame
        val channel = FloatArray(4)
        val zero = 0.0f
        val tripwiring = captured as ShowCalibDialog
        for (channelIndex in 0 until 4) {
            channel[channelIndex] = (data.channels[channelIndex] - 150) / 50.0f
        }
        // Channel 2 is inverted after scaling, so a raw 200 on it shows as -1.0.
        channel[2] = -channel[2]

        val region = AppState.typeLive.value
        // Maps each channel index to a display slot by region. For "jp", channel 0 goes to slot 3
        // and channel 1 to slot 0. Slots 0 and 1 feed the first cross view, as vertical and
        // horizontal, and slots 2 and 3 feed the second.
        val preferenceMan = if (region == "jp") {
            intArrayOf(3, 0, 2, 1)
        } else if (region == "us") {
            intArrayOf(3, 2, 0, 1)
        } else {
            intArrayOf(1, 0, 2, 3)
        }

        // The eight labels form four pairs, where slot s uses index 2s for its negative share and
        // index 2s+1 for its positive share, so the array order must match the slot layout.
        val textViews = (tripwiring.stepBinding!! as ControlPanelBinding).run {
            arrayOf(minText, maxText, stepText, startText, endText, labelText, hintText, noteText)
        }

        // Each stick axis owns a pair of labels: negative share first, positive share second
        val logChannel = arrayOf(zero, zero, zero, zero)

        for (i in 0 until 4) {
            val mVal = channel[i]
            val idx = preferenceMan[i]
            logChannel[idx] = mVal

            val pair = idx * 2
            if (mVal < 0.0f) {
                // For example, -0.42 in slot 1 writes "42%" to label 2 and "0%" to label 3. toInt
                // truncates, so -0.999 shows as "99%".
                textViews[pair].text = "%d%%".format((-mVal * 100).toInt())
                textViews[pair + 1].text = "0%"
            } else {
                textViews[pair + 1].text = "%d%%".format((mVal * 100).toInt())
                textViews[pair].text = "0%"
            }
        }

        // ── update cross views ──────────────────────────────────────
        val horizontal = logChannel[1]
        val vertical = logChannel[0]
        val crossView = (tripwiring.stepBinding!! as ControlPanelBinding).crossView
        // Views are only repositioned and invalidated when a coordinate changed, so identical
        // frames cause no redraw.
        if (crossView.posX != horizontal || crossView.posY != vertical) {
            crossView.posX = horizontal
            crossView.posY = vertical
            crossView.invalidate()
        }
        val horizontal2 = logChannel[3]
        val vertical2 = logChannel[2]
        val crossView2 = (tripwiring.stepBinding!! as ControlPanelBinding).crossView2
        if (crossView2.posX != horizontal2 || crossView2.posY != vertical2) {
            crossView2.posX = horizontal2
            crossView2.posY = vertical2
            crossView2.invalidate()
        }

        // ── wheels (channels 10 and 11) ─────────────────────────────
        val wheelView = floatArrayOf(0.0f, 0.0f)

        for (i in 10 until 12) {
            // Wheels use a centre of 100 and 100 per unit, so raw 150 gives 0.5 and raw 0 gives
            // -1.0.
            wheelView[i - 10] = (data.channels[i] - 100) / 100.0f
        }

        // The two lists are index-aligned, so valueText shows channel 10 and unitText shows
        // channel 11.
        val wheelViews = listOf((tripwiring.stepBinding!! as ControlPanelBinding).wheelView, (tripwiring.stepBinding!! as ControlPanelBinding).wheelView2)
        val wheelTextViews = listOf((tripwiring.stepBinding!! as ControlPanelBinding).valueText, (tripwiring.stepBinding!! as ControlPanelBinding).unitText)

        wheelView.forEachIndexed { i, cw ->
            wheelViews[i].setPos(cw)
            wheelTextViews[i].text = "%d%%".format((cw * 100).toInt())
        }

        val rawList = data.channels

        // Swing counting only runs while the dialog is showing and the frame has at least four raw
        // channels.
        if (tripwiring.showing && rawList != null && rawList.size >= 4) {
            // Count how often each stick swings from its centre to an end and back
            for (idx in 0 until 4) {
                val sShift = tripwiring.items[idx]
                val digital = rawList[idx]

                // State 1 is near centre, 2 is past the high threshold and 3 is past the low
                // threshold, and every state change adds one to count. With a width of 150, a push
                // to 190 gives state 2 and count 1. Pulling to 110 gives state 1 and count 2, then
                // on the next frame still at 110, state 3 and count 3. A push back to 190 gives
                // state 1 and count 4.
                when (sShift.state) {
                    1 -> {
                        val center = sShift.width
                        // From centre, going high requires exceeding both width and 180, and going
                        // low requires being under both width and 130. Values in between leave the
                        // state unchanged.
                        if (digital > center && digital > 180) {
                            sShift.state = 2
                            sShift.count++
                        }
                        if (digital < center && digital < 130) {
                            sShift.state = 3
                            sShift.count++
                        }
                    }

                    2 -> {
                        if (digital < sShift.width && digital < 130) {
                            sShift.state = 1
                            sShift.count++
                        }
                    }

                    3 -> {
                        if (digital > sShift.width && digital > 180) {
                            sShift.state = 1
                            sShift.count++
                        }
                    }
                }
            }

            // Each of the four items must reach a count of 4 before the step is treated as done.
            val ptr = tripwiring.items.all { it.count >= 4 }

            if (ptr) {
                (tripwiring.stepBinding!! as ControlPanelBinding).subtitleText.visibility = View.VISIBLE
                (tripwiring.stepBinding!! as ControlPanelBinding).titleText.visibility = View.GONE
                // This block runs on every frame once the counts are reached, not just the first
                // time.
                tripwiring.showTooltip((tripwiring.stepBinding!! as ControlPanelBinding).subtitleText, 2132017204)
            }

            if (ptr) {
                // All sticks must rest near the centre
                var ptr2 = true
                for (idx in 0 until 4) {
                    val digital = rawList[idx]
                    // The centre band is inclusive, so 140 and 160 pass while 139 or 161 on any
                    // stick keeps the right button unchanged.
                    if (digital in 140..160) {
                        continue
                    } else {
                        ptr2 = false
                    }
                }
                // Only when all four sticks are centred is the left button hidden and the right
                // button shown with a new background and label.
                if (ptr2) {
                    tripwiring.leftBtn.visibility = View.GONE
                    tripwiring.rightBtn.visibility = View.VISIBLE
                    tripwiring.rightBtn.setBackgroundResource(2131230865)
                    tripwiring.setRightText(app.common.LazyFactory.getString(tripwiring, 2132017444))
                }
            }
        }
        // This method returns Unit, so branch 28 in invoke yields Unit.
        return Unit
    }

    /**
     * Branches that only cause side effects return Unit, and the rest return the value they build,
     * or null where noted.
     */
    override fun invoke(payload: Any?): Any? {
        return when (switchId) {
            // captured is a LogReader. IntPair and LinkedPair payloads post a progress message, a
            // TimedRecord is written to a log file, and any other payload does nothing.
            0 -> {
                val reader = captured as LogReader
                if (payload is IntPair) {
                    // The division is done in Float, so 3 of 4 gives 75.0. A zero second gives
                    // Infinity or NaN, and neither passes the <= 100 check, so no message is
                    // posted.
                    val progress = payload.first.toFloat() / payload.second * 100
                    if (progress <= 100.0f) {
                        reader.notifyFlag(reader.formatString(2132017868, progress.toInt()), true)
                    }
                } else if (payload is LinkedPair) {
                    val progress = payload.start.toFloat() / payload.end * 100
                    if (progress < 100.0f) {
                        reader.notifyFlag(reader.formatString(2132017867, progress.toInt()), true)
                    } else {
                        reader.notifyFlag(reader.formatString(2132017867, progress.toInt()), true)
                    }
                } else if (payload is TimedRecord) {
                    try {
                        val logFile: File = reader.createLogFile(payload)
                        // use closes the stream even when write throws, and finish(1) only runs
                        // after all blocks are written and the stream is closed. An IOException
                        // ends with finish(2). A block that is not a ByteArray throws
                        // ClassCastException, which this catch does not handle.
                        FileOutputStream(logFile).use { writer ->
                            for (block in payload.items) {
                                writer.write(block as ByteArray)
                            }
                        }
                        reader.finish(1)
                    } catch (ioex: IOException) {
                        ioex.printStackTrace()
                        reader.finish(2)
                    }
                }
                Unit
            }
            1 -> {
                // A data listener hears every message; the step ends with the command queue's outcome.
                if (payload is Boolean) (captured as TaskBase).finish(if (payload) 1 else -1)
                Unit
            }
            // Completion requires written to equal total exactly. For example, 3 of 10 posts a
            // message with both numbers, while 10 of 10 calls finish(1).
            2 -> {
                if (payload is IntPair) {
                    val session = payload
                    val task = captured as TaskBase
                    val total = session.second
                    val written = session.first
                    if (written == total) {
                        task.finish(1)
                    } else {
                        task.notifyFlag(task.formatString(2132019475, written, total), true)
                    }
                }
                Unit
            }
            // Returns the result of the builtins lookup for the name supplied by captured.
            3 -> {
                val module = payload as KotlinModule
                module.builtIns().find((captured as BuiltInLookup).targetName())
            }
            4 -> {
                // The callback receives an integer percentage and a kind flag, 0 for IntPair and 1
                // for LinkedPair. Multiplication comes before division, so 7 of 9 gives 77, and a
                // zero denominator throws ArithmeticException.
                val uploader = captured as UpgradeRequest
                if (payload is IntPair) {
                    val transformer = uploader.callback
                    if (transformer != null) {
                        (transformer as (Any?, Any?) -> Unit).invoke(payload.first * 100 / payload.second, 0)
                    }
                } else if (payload is LinkedPair) {
                    val transformer = uploader.callback
                    if (transformer != null) {
                        (transformer as (Any?, Any?) -> Unit).invoke(payload.start * 100 / payload.end, 1)
                    }
                }
                Unit
            }
            // Returns a new PackageFragment for the given name on each call, using the storage
            // manager of the captured module.
            5 -> {
                val fqName = payload as FqName
                val context = captured as ModuleDescriptor
                val storageManager = context.storageManager
                PackageFragment(context, fqName, storageManager)
            }
            // Collects the extent of every polyline, remote and marker overlay and moves the map
            // camera to fit them.
            6 -> {
                val builder = LatLngBoundsBuilder()
                val host = captured as MapCanvasOwner
                var count = 0
                for (entry in host.polylineByKey.entries) {
                    val id = entry.key as String
                    val overlay = entry.value
                    // Polyline and remote overlays contribute the stored bounds under the same
                    // key, but only when bounds exist for that key.
                    if (overlay is PolylineHandle || overlay is RemoteHandle) {
                        val bounds = host.boundsByName[id] as LatLngBounds?
                        if (bounds != null) {
                            builder.include(bounds.southwest)
                            builder.include(bounds.northeast)
                        }
                    } else if (overlay is MarkerDelegate) {
                        builder.include(overlay.position)
                    } else {
                        // Together with the increment below, this leaves count unchanged for
                        // unrecognised overlays. count therefore counts only polyline, remote and
                        // marker entries, including polylines without stored bounds.
                        count -= 1
                    }
                    count += 1
                }
                if (count > 0) {
                    // 50 is the padding handed to newLatLngBounds.
                    val padding = media.MediaTypeParser.newLatLngBounds(builder.build(), 50)
                    // busy is set before moveCamera is called. When googleMap is null, only busy
                    // changes.
                    host.busy = true
                    host.googleMap?.moveCamera(padding)
                }
                Unit
            }
            // Returns true for methods to keep. Synthetic methods are always dropped.
            7 -> {
                val m = payload as Method
                if (!m.isSynthetic) {
                    // Enum classes: hide the generated values() and valueOf(String)
                    if ((captured as BaseDescriptor).klass.isEnum) {
                        val bucket = m.name
                        val generated = if (bucket == "values") {
                            m.parameterTypes.isEmpty()
                        } else if (bucket == "valueOf") {
                            // Only the exact valueOf(String) signature is treated as generated, so
                            // an overload such as valueOf(Class, String) is kept.
                            Arrays.equals(m.parameterTypes, arrayOf<Class<*>>(String::class.java))
                        } else {
                            false
                        }
                        !generated
                    } else {
                        true
                    }
                } else {
                    false
                }
            }
            // With no predicate set, every payload passes.
            8 -> {
                val predicate = (captured as FilterHolder).predicate
                predicate?.accept(payload) ?: true
            }
            // Only the first item is moved to the captured point. An empty list or a null point
            // leaves everything unchanged.
            9 -> {
                val items = payload as List<*>
                if (items.isNotEmpty()) {
                    val point = captured as GeoPoint?
                    if (point != null) {
                        (items[0] as MarkerItem).latitude = point.latitude
                        (items[0] as MarkerItem).longitude = point.longitude
                    }
                }
                Unit
            }
            10 -> {
                // Returns a Boolean saying whether the fully qualified name of the captured method
                // is a key in BuiltinMethodNames.namesByFqName.
                BuiltinMethodNames.namesByFqName.containsKey(fqNameOf(captured as JavaMethodDescriptor))
            }
            // Looks up the value registered for a name, falling back to the entry for its direct
            // parent.
            11 -> {
                val letter = payload as FqName
                val states = (captured as TypedHolder).mapping as Map<FqName, Any?>
                val candidates = LinkedHashMap<FqName, Any?>()
                // Keep entries registered for the name itself or for its direct parent
                for (entry in states.entries) {
                    val key = entry.key
                    // A root name has no parent, so the comparison is against null and only an
                    // exact key can match.
                    if (letter != key && (if (letter.isRoot()) null else letter.parent()) != key) {
                        continue
                    }
                    candidates[entry.key] = entry.value
                }
                // Among the kept entries, the one whose relativeName string is shortest wins.
                // minByOrNull keeps the first of equal lengths in the map's iteration order, and
                // no match returns null.
                candidates.ifEmpty { null }?.entries?.minByOrNull { relativeName(it.key, letter).asString().length }?.value
            }
            12 -> {
                (captured as LazyFactory).cancel()
                Unit
            }
            13 -> {
                // The size is read once before the loop. The loop indexes the list instead of
                // iterating it, so a listener that shrinks the list during the loop causes an
                // IndexOutOfBoundsException.
                val list = captured as List<(Any?) -> Any?>
                // Notify all listeners in order
                val size = list.size
                var i = 0
                while (i < size) {
                    list[i].invoke(payload)
                    i++
                }
                Unit
            }
            14 -> {
                val c = captured as SortieIterator
                // Records payload as read in the current scope while holding the captured lock.
                // currentMap and currentScope must be non-null, or !! throws.
                synchronized(c.lock) {
                    val state = c.currentMap!!
                    val scope = state.currentScope!!
                    val token = state.currentToken
                    var reads = state.currentReads
                    // The first read in a scope creates its read set and stores it both as
                    // currentReads and under the scope in readsByScope, so later reads reuse the
                    // same set.
                    if (reads == null) {
                        reads = ScopeReadSet()
                        state.currentReads = reads
                        state.readsByScope.set(scope, reads)
                    }
                    state.recordRead(payload, token, scope, reads)
                }
                Unit
            }
            15 -> {
                val c = captured as SimpleRefreshRecyclerFragment<*, *>
                // Both the load-more and the refresh indicators are stopped, whichever of the two
                // was running.
                c.refresh.finishLoadMore()
                c.refresh.finishRefresh()
                Unit
            }
            16 -> {
                val annotation = payload as JavaAnnotation
                val c = captured as LazyAnnotations
                // Returns the mapped annotation, built with the context and fromJava flag taken
                // from the captured LazyAnnotations.
                AnnotationMapper.mapAnnotation(annotation, c.c, c.fromJava)
            }
            17 -> {
                val typeParameter = payload as JavaTypeParameter
                val c = captured as LazyHolder
                // A type parameter absent from the index map yields null.
                val number = (c.typeParameterIndices as LinkedHashMap<*, *>)[typeParameter] as Int?
                if (number != null) {
                    val context = c.context
                    // The new resolver context keeps the captured components and default
                    // qualifiers, and adds the annotations of the owner. The final index is
                    // indexOffset plus the local number, so an offset of 2 and a number of 1 give
                    // index 3.
                    val writer = LazyResolverContext(context.components, c, context.defaultQualifiers)
                    val owner = c.owner as AnnotatedDescriptor
                    // Account for other type parameters
                    val index = c.indexOffset + number
                    LazyTypeParameter(withAnnotations(writer, owner.annotations), typeParameter, index, owner)
                } else {
                    null
                }
            }
            // Keeps members that pass memberFilter, except equals(Object), hashCode() and
            // toString() when the declaring class is an interface.
            18 -> {
                val member = payload as ReflectJavaMethod
                val c = captured as ClassMemberIndex
                if (c.memberFilter(member)) {
                    val declaringClass = (member.member() as Method).declaringClass
                    // Object methods redeclared in an interface are skipped
                    val isObjectMethod = if (declaringClass.isInterface) {
                        when (member.name().asString()) {
                            "equals" -> {
                                // An equals whose first parameter is missing or is not a
                                // classifier type is kept.
                                val type = member.valueParameters().firstOrNull()?.type as? ReflectJavaClassifierType
                                if (type == null) {
                                    false
                                } else {
                                    val classifier = type.classifier
                                    classifier is BaseDescriptor && classifier.fqName().asString() == "java.lang.Object"
                                }
                            }

                            "hashCode" -> member.valueParameters().isEmpty()
                            "toString" -> member.valueParameters().isEmpty()
                            else -> false
                        }
                    } else {
                        false
                    }
                    !isObjectMethod
                } else {
                    false
                }
            }
            19 -> {
                with(captured as JavaClassDescriptor) {
                    // The fourth argument is true only when the captured class has an outer
                    // descriptor.
                    JavaClassMemberScope(context, this, jClass, outerDescriptor != null, parentScope)
                }
            }
            20 -> {
                (payload as DrawTarget).attach(captured as DrawSource)
                // Always returns true after attaching the captured source.
                true
            }
            21 -> {
                val c = captured as ClassDescriptor?
                if (c != null) {
                    refineClass(c)
                }
                null
            }
            // Splits a type into one TypeAndQualifiers per type argument, paired with the matching
            // constructor parameter. It returns null for a raw type when skipRawTypes is set, for
            // a missing type, or for a type with no constructor.
            22 -> {
                val td = payload as TypeAndQualifiers
                val c = captured as SignatureEnhancer
                val skipRaw = c.skipRawTypes
                val typeContext = ClassicTypeContext
                val body = td.type
                if (skipRaw) {
                    val rawType = if (body != null) flexibleTypeOf(body) as? RawFlexibleType else null
                    if (rawType != null) return null
                }
                if (body == null) return null
                val constructor = typeContext.typeConstructor(body) ?: return null
                val params = constructor.parameters
                // Types that are not KotlinType throw IllegalArgumentException with the type and
                // its class in the message.
                require(body is KotlinType) { "ClassicTypeSystemContext couldn't handle: $body, ${body::class}" }
                // zip stops at the shorter of the parameter and argument lists.
                params.zip(body.arguments()) { tp, aff ->
                    if (isStarProjection(aff)) {
                        // A star projection has no concrete type, so it carries null together with
                        // the outer qualifiers.
                        TypeAndQualifiers(null, td.qualifiers, tp)
                    } else {
                        val argumentType = projectionType(aff)
                        // Qualifiers for a concrete argument combine the outer qualifiers with the
                        // annotations on the argument type.
                        val attached = c.context.components.qualifierResolver
                            .extractDefaultQualifiers(td.qualifiers, argumentType.annotations)
                        TypeAndQualifiers(argumentType, attached, tp)
                    }
                }
            }
            23 -> {
                val callable = payload as CallableDescriptor
                // Returns the type of the parameter at the same index as the captured parameter. A
                // callable with fewer parameters throws IndexOutOfBoundsException.
                callable.valueParameters()[(captured as ValueParameterDescriptor).index].type()
            }
            24 -> {
                // Only ByteRecord payloads reach the data sink. Other payloads are dropped.
                when (payload) {
                    is ByteRecord -> (captured as DeviceDataFragment).dataSink.send(payload)
                }
                Unit
            }
            // Builds ClassAnnotations for a class by reflection over its declared methods,
            // constructors and fields. Each annotation is passed to the loader, and the ones it
            // accepts get their arguments filled in by processArguments.
            25 -> {
                val descriptor = payload as ReflectKotlinClass
                val c = captured as AnnotationLoader

                val memberAnnotations = HashMap<Any?, Any?>()
                val propertyConstants = HashMap<Any?, Any?>()
                val parameterDefaults = HashMap<Any?, Any?>()
                val annotationVisitor = MemberVisitor(c, memberAnnotations, propertyConstants)

                val cls = descriptor.klass

                // methods
                for (m in cls.declaredMethods) {
                    val name = Key.identifier(m.name)
                    // The descriptor is the parameter descriptors wrapped in parentheses, followed
                    // by the return descriptor, so a method with two parameters gives "(" + d1 +
                    // d2 + ")" + dr.
                    val desc = m.parameterTypes.joinToString("", "(", ")") { descriptorOf(it) } + descriptorOf(m.returnType)
                    val mv = annotationVisitor.visitMethod(name, desc)

                    // (a) Declared annotations
                    m.declaredAnnotations.forEach { a ->
                        val at = a.annotationClass.java
                        val classId = classIdOf(at)
                        val av = ReflectAnnotationSource(a)
                        // A null result from loadAnnotation means the loader skipped this
                        // annotation, so its arguments are not processed.
                        val aux = ((mv.owner as MemberVisitor).loader as AnnotationLoader).loadAnnotation(
                            classId, av,
                            mv.annotations as ArrayList<Any?>
                        ) ?: return@forEach
                        processArguments(aux, a, at)
                    }

                    // (b) Parameter annotations
                    m.parameterAnnotations
                        .forEachIndexed { i, list ->
                            list.forEach { a ->
                                val at = a.annotationClass.java
                                val aux = mv.visitParameterAnnotation(i, classIdOf(at), ReflectAnnotationSource(a))
                                    ?: return@forEach
                                processArguments(aux, a, at)
                            }
                        }

                    // visitEnd is called only after every method-level and parameter annotation
                    // for this method has been visited.
                    mv.visitEnd()
                }

                // constructors
                for (cons in cls.declaredConstructors) {
                    // Constructors are recorded under the special constructor name with a void
                    // return in their descriptor.
                    val name = SpecialNames.CONSTRUCTOR_NAME
                    val desc = cons.parameterTypes.joinToString("", "(", ")V") { descriptorOf(it) }
                    val mv = annotationVisitor.visitMethod(name, desc)

                    // (a) Declared annotations
                    cons.declaredAnnotations.forEach { a ->
                        val at = a.annotationClass.java
                        val classId = classIdOf(at)
                        val av = ReflectAnnotationSource(a)
                        val aux = ((mv.owner as MemberVisitor).loader as AnnotationLoader).loadAnnotation(
                            classId, av,
                            mv.annotations as ArrayList<Any?>
                        ) ?: return@forEach
                        processArguments(aux, a, at)
                    }

                    // (b) Parameter annotations — only if present; leading synthetic parameters carry none
                    cons.parameterAnnotations.takeIf { it.isNotEmpty() }?.let { allLists ->
                        val synthVisible = cons.parameterTypes.size - allLists.size
                        allLists.forEachIndexed { i, list ->
                            list.forEach { a ->
                                val at = a.annotationClass.java
                                val aux = mv.visitParameterAnnotation(i + synthVisible, classIdOf(at), ReflectAnnotationSource(a))
                                    ?: return@forEach
                                processArguments(aux, a, at)
                            }
                        }
                    }

                    mv.visitEnd()
                }

                // fields
                for (f in cls.declaredFields) {
                    val name = Key.identifier(f.name)
                    val desc = descriptorOf(f.type)
                    // Field signatures take the form name#descriptor.
                    val signature = MemberSignature(name.asString() + "#" + desc)
                    val list = ArrayList<Any?>()

                    f.declaredAnnotations.forEach { a ->
                        val at = a.annotationClass.java
                        val classId = classIdOf(at)
                        val av = ReflectAnnotationSource(a)
                        val aux = (annotationVisitor.loader as AnnotationLoader).loadAnnotation(classId, av, list)
                            ?: return@forEach
                        processArguments(aux, a, at)
                    }
                    // A field is recorded only if at least one of its annotations was loaded.
                    if (list.isNotEmpty()) {
                        (annotationVisitor.memberAnnotations as HashMap<Any?, Any?>)[signature] = list
                    }
                }

                ClassAnnotations(memberAnnotations, propertyConstants, parameterDefaults)
            }
            // Copies the layer properties from captured into the snapshot, setting one flag bit
            // for each property that changed. For example, a change only in rotationZ ORs in
            // 0x400. Alpha, shadowElevation, shape and both shadow colours are copied without any
            // flag. This branch only ever sets bits.
            26 -> {
                val tmp = payload as SnapshotKey
                val c = captured as GraphicsLayerModifier
                // Copy every changed layer property and mark it in the change mask
                val scaleX = c.scaleX
                if (tmp.scaleX != scaleX) {
                    tmp.flags = tmp.flags or 0x1
                    tmp.scaleX = scaleX
                }
                val scaleY = c.scaleY
                if (tmp.scaleY != scaleY) {
                    tmp.flags = 0x2 or tmp.flags
                    tmp.scaleY = scaleY
                }
                tmp.alpha = c.alpha
                val translationX = c.translationX
                if (tmp.translationX != translationX) {
                    tmp.flags = tmp.flags or 0x8
                    tmp.translationX = translationX
                }
                val translationY = c.translationY
                if (tmp.translationY != translationY) {
                    tmp.flags = tmp.flags or 0x10
                    tmp.translationY = translationY
                }
                tmp.shadowElevation = c.shadowElevation
                val rotationX = c.rotationX
                if (tmp.rotationX != rotationX) {
                    tmp.flags = tmp.flags or 0x100
                    tmp.rotationX = rotationX
                }
                val rotationY = c.rotationY
                if (tmp.rotationY != rotationY) {
                    tmp.flags = tmp.flags or 0x200
                    tmp.rotationY = rotationY
                }
                val rotationZ = c.rotationZ
                if (tmp.rotationZ != rotationZ) {
                    tmp.flags = tmp.flags or 0x400
                    tmp.rotationZ = rotationZ
                }
                val cameraDistance = c.cameraDistance
                if (tmp.cameraDistance != cameraDistance) {
                    tmp.flags = tmp.flags or 0x800
                    tmp.cameraDistance = cameraDistance
                }
                val transformOrigin = c.transformOrigin
                if (tmp.transformOrigin != transformOrigin) {
                    tmp.flags = tmp.flags or 0x1000
                    tmp.transformOrigin = transformOrigin
                }
                tmp.shape = c.shape
                val clip = c.clip
                if (tmp.clip != clip) {
                    tmp.flags = tmp.flags or 0x4000
                    tmp.clip = clip
                }
                if ((null as Any?) != null) {
                    tmp.flags = tmp.flags or 0x20000
                }
                tmp.ambientShadowColor = c.ambientShadowColor
                tmp.spotShadowColor = c.spotShadowColor
                val compositingStrategy = c.compositingStrategy
                if (tmp.compositingStrategy != compositingStrategy) {
                    tmp.flags = tmp.flags or 0x8000
                    tmp.compositingStrategy = compositingStrategy
                }
                Unit
            }
            27 -> {
                val event = payload as KeyEvent
                val c = captured as StepOnePopup
                // Keys are ignored unless sent is true.
                if (c.sent) {
                    val key = event.keyCode
                    // These are Android key codes: 82 is the menu key and 21, 22 and 23 are D-pad
                    // left, right and centre. Any other key maps to 0 and does nothing.
                    val step = when (key.toInt()) {
                        82 -> 4
                        21 -> 1
                        22 -> 2
                        23 -> 3
                        else -> 0
                    }
                    // Steps 1 and 2 keep waiting for another key. Steps 3 and 4 clear
                    // sent first, so only the first confirm or menu key gets handled.
                    when (step) {
                        1 -> {
                            (c.stepBinding!! as IconRowBinding).iconImage.setImageResource(2131231023)
                            c.showTooltip(
                                (c.stepBinding!! as IconRowBinding).titleText,
                                2132017722
                            )
                        }

                        2 -> {
                            (c.stepBinding!! as IconRowBinding).iconImage.setImageResource(2131231024)
                            c.showTooltip(
                                (c.stepBinding!! as IconRowBinding).titleText,
                                2132017723
                            )
                        }

                        3 -> {
                            c.sent = false
                            (c.stepBinding!! as IconRowBinding).iconImage.setImageResource(2131231022)
                            handleConfirmKey(c)
                        }

                        4 -> {
                            c.sent = false
                            (c.stepBinding!! as IconRowBinding).iconImage.setImageResource(2131231022)
                            handleMenuKey(c)
                        }
                    }
                }
                Unit
            }
            // Delegates to updateChannels, which expects a ChannelFrame and a ShowCalibDialog.
            28 -> updateChannels(payload)
            else -> {
                (captured as RouteUploadTask).hasError = true
                Unit
            }
        }
    }
}
