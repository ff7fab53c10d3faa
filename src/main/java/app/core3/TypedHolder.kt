package app.core3

import app.action.DispatchRunnable
import app.action.PairConsumer
import app.action.StatusResultCallback
import app.adapter.BoundFlags
import app.adapter.ConfirmListener
import app.api.StatusException
import app.bridge.DispatchHolder
import app.bridge2.ClassData
import app.bridge2.Resolver
import app.callbacks.CodedOutput
import app.constraint.ConstraintEntry
import app.constraint.ConstraintGroup
import app.constraint.CustomAttributeParser
import app.core2.SortieIterator
import app.descriptors.DescriptorResolver
import app.dispatch.NotifyRunnable
import app.emoji.EmojiMetadata
import app.emoji.FieldBuilder
import app.emoji.SpanWrapper
import app.exec.AppExecutors
import app.names.Expression2
import app.font.TypefaceResult
import app.functions.IndexedFunction
import app.graphics.InsetValues
import app.input.SqlStatement
import app.layout.DepthMapInitializer
import app.layout.NodeCoordinates
import android.os.Parcelable
import app.layout.TypeList
import app.layout.ViewModelInitializer
import app.common.LazyFactory
import app.list.ListItem
import app.location2.FusedCallbackStub
import app.location2.FusedProviderClient
import app.location2.LocationClient
import app.location2.LocationClientInterface
import app.location2.LocationManagerProxy
import app.location2.LocationUpdateRequest2
import app.location2.LocationUpdateRequest
import app.location2.ParcelUtils
import app.location2.RequestOptions
import app.location2.StatusCompleter
import app.location2.TaskExceptionForwarder
import app.fling.LogHelper
import metadata.MetadataVersion
import app.nav.ReflectionHelpers
import app.pointer.NodeParent
import app.pointer.PointerNode
import app.proto.AbstractMessage
import app.proto.App
import app.proto.FieldSet
import protocol.AbstractFieldMessage
import app.proto.PumpPage
import app.proto.RecalcTask
import app.reflect.ClassFinder
import app.reflect.util.ReflectClassUtil
import app.service.client.Preconditions
import storage.StorageManager
import app.text.StringUtils
import tasks.TaskCompletionSource
import app.threading.LazyMode
import app.view.ViewProvider
import views.ViewFinder
import app.widget.WarnFlag
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.Feature
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationRequest
import android.app.PendingIntent
import android.content.Context
import android.content.res.XmlResourceParser
import android.hardware.usb.UsbDevice
import android.os.Build
import android.os.Handler
import android.os.WorkSource
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.util.SparseArray
import android.util.SparseIntArray
import android.util.Xml
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import java.io.IOException
import java.util.Collections
import java.util.WeakHashMap
import java.util.regex.Matcher
import org.xmlpull.v1.XmlPullParserException

class TypedHolder : ViewProvider, Resolver, PairConsumer, FieldBuilder {
    @JvmField val kind: Int

    @JvmField var primary: Any? = null
    @JvmField var secondary: Any? = null

    constructor(kindTag: Int, flag: Boolean) {
        kind = kindTag
    }

    constructor(first: Any?, kindTag: Int, second: Any?) {
        kind = kindTag
        primary = first
        secondary = second
    }

    // case 2
    constructor(listener: ConfirmListener) {
        kind = 2
        primary = listener
        val flags = BoundFlags()
        // Flags start cleared; each check sets the mask it needs before comparing.
        flags.boundFlags = 0
        secondary = flags
    }

    // case 8
    constructor(availability: GoogleApiAvailability) {
        kind = 8
        primary = SparseIntArray()
        // The availability object must be non-null before it is stored.
        Preconditions.checkNotNull(availability)
        secondary = availability
    }

    // case 18
    constructor(client: FusedProviderClient, pendingIntent: PendingIntent, callbackDefaults: Parcelable) {
        kind = 18
        primary = pendingIntent
        secondary = callbackDefaults
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): TypedHolder {
            // Inflates without attaching to parent; a missing list view fails with the resource
            // name in the message.
            val root = inflater.inflate(2131558702, parent, false)
            val list = ViewFinder.findChildViewById(root, 2131362951) as RecyclerView?
            if (list != null) {
                return TypedHolder(root as FrameLayout, 12, list)
            }
            val resName = root.resources.getResourceName(2131362951)
            throw NullPointerException("Missing required view with ID: ".plus(resName))
        }

        @JvmStatic
        fun countGroups(count: Int, remainderTarget: Int): Int {
            var groups = 0
            var carry = 0
            for (i in 0 until count) {
                carry++
                if (carry == remainderTarget) {
                    groups++
                    carry = 0
                } else if (carry > remainderTarget) {
                    groups++
                    carry = 1
                }
            }
            // A leftover carry of remainderTarget - 1 or more adds one more group; a zero carry
            // adds one only when remainderTarget is 0 or less.
            if (carry + 1 > remainderTarget) groups++
            return groups
        }
    }

    // case 24
    constructor(listener: NodeCoordinates) {
        kind = 24
        primary = listener
        secondary = NodeParent(0)
    }

    // case 0
    constructor(dev: UsbDevice) {
        kind = 0
        primary = TypedHolder::class.java.simpleName
        secondary = DeviceSerialPort(this, dev)
    }

    // case 13
    constructor(map: Map<*, *>) {
        kind = 13
        primary = map
        // The memoized function is keyed by index and bound to this holder.
        secondary = StorageManager("Java nullability annotation states").createMemoizedFunction(IndexedFunction(11, map))
    }

    /** Case 13: the annotation states by annotation name that the memoized lookup searches. */
    val mapping: Map<*, *>
        get() = primary as Map<*, *>

    // case 3
    constructor(matcher: Matcher, input: String) {
        kind = 3
        primary = matcher
    }

    // case 23
    constructor(map: AbstractMessage) {
        kind = 23
        val descriptor = map.extensions
        descriptor.javaClass
        // primary holds the iterator and secondary the current entry; writeEntries relies on
        // secondary being the next entry to write, so the first entry is pulled here. An empty map
        // leaves secondary null.
        val entries = (descriptor.fields.entries as PumpPage).iterator()
        primary = entries
        if (entries.hasNext()) {
            secondary = entries.next() as Map.Entry<*, *>
        }
    }

    constructor(kindTag: Int) {
        kind = kindTag
        when (kindTag) {
            6 -> {
                // Both maps hold keys weakly and are synchronized, as notifyListeners locks on
                // them while copying.
                primary = Collections.synchronizedMap(WeakHashMap<Any, Any>())
                secondary = Collections.synchronizedMap(WeakHashMap<Any, Any>())
            }

            27 -> {
                primary = LazyFactory.create(LazyMode.NONE, DepthMapInitializer.INSTANCE)
                secondary = ViewModelInitializer(TypeList(1))
            }

            else -> {
                // Kinds without a specific case get two empty SparseIntArrays.
                primary = SparseIntArray()
                secondary = SparseIntArray()
            }
        }
    }

    override fun getView(): View =
        when (kind) {
            // Kinds other than 9 and 11 are expected to hold a FrameLayout in primary.
            9 -> primary as RelativeLayout
            11 -> primary as LinearLayout
            10 -> primary as FrameLayout
            else -> primary as FrameLayout
        }

    override val spannable: Any?
        get() = primary as SpanWrapper?

    override fun toString(): String {
        when (kind) {
            16 -> {
                val sb = StringBuilder()
                sb.append("RomInfo{name=")
                sb.append(primary as String?)
                sb.append(", version=")
                return LogHelper.finish(secondary as String?, "}", sb)
            }

            22 -> {
                return "Bounds{lower=" + primary as InsetValues? + " upper=" + secondary as InsetValues? + "}"
            }

            27 -> {
                return (secondary as ViewModelInitializer).toString()
            }

            else -> {
                return super.toString()
            }
        }
    }

    fun applyItems(index: Long, items: MutableList<*>) {
        var parent = secondary as NodeParent
        var reuse = true
        var i = 0
        val count = items.size
        // Walks the types in order, treating them as a path from the root: matching existing nodes
        // are reused while possible, then new nodes are appended for the rest.
        while (i < count) {
            val type = items[i] as SortieIterator
            var node: PointerNode? = null
            if (reuse) {
                val list = parent.children
                val listCount = list.size
                var j = 0
                loop@ while (true) {
                    if (j >= listCount) break@loop
                    val candidate = list.content[j] as PointerNode
                    if (candidate.modifierNode == type) {
                        node = candidate
                        break@loop
                    }
                    j++
                }
                // A match descends into that node and records the pointer id on it; the first miss
                // turns reuse off for good, so every later type becomes a fresh child chain under
                // the last matched node.
                if (node != null) {
                    node.isIn = true
                    node.pointerIds.add(index)
                    parent = node
                } else {
                    reuse = false
                }
            }
            if (!reuse) {
                node = PointerNode(type)
                node!!.pointerIds.add(index)
                parent.children.add(node)
                parent = node
            }
            i++
        }
    }

    @Synchronized
    fun dequeue(): ListItem? {
        val head = primary as ListItem?
        if (head != null) {
            // Queue invariant: primary is the head and secondary the tail; removing the last item
            // must clear the tail too, or enqueue would link onto a detached node.
            primary = head.next
            if (primary == null) {
                secondary = null
            }
        }
        return head
    }

    fun clearCounts() {
        (primary as SparseIntArray).clear()
    }

    override fun resolve(classId: Expression2): ClassData? {
        val context = secondary as DescriptorResolver
        // reads the configured components before the lookup
        context.components.configuration
        val mode = MetadataVersion.DEFAULT
        val outerClass = ReflectionHelpers.findClass(primary as ClassFinder?, classId, mode) ?: return null
        ReflectClassUtil.getClassId(outerClass.klass) == classId
        return context.readClassData(outerClass)
    }

    fun checkViewBounds(view: View): Boolean {
        val props = primary as ConfirmListener
        val viewLeft = props.startAfterPadding
        val viewTop = props.endAfterPadding
        val childLeft = props.getDecoratedStart(view)
        val childTop = props.getDecoratedEnd(view)
        val ctx = secondary as BoundFlags
        ctx.rvStart = viewLeft
        ctx.rvEnd = viewTop
        ctx.childStart = childLeft
        ctx.childEnd = childTop
        // Fixed flag mask for the bound comparison between the child's decorated edges and the
        // padded parent edges.
        ctx.boundFlags = 24579
        return ctx.boundsMatch()
    }

    fun postMessage(result: TypefaceResult) {
        val target = result.resultCode
        val handler = secondary as Handler
        val data = primary as DispatchHolder
        // Result code 0 posts the typeface to the holder; any other code is posted as a failure
        // with that code.
        if (target == 0) {
            handler.post(NotifyRunnable(data, 9, result.typeface))
        } else {
            handler.post(DispatchRunnable(target, 1, data))
        }
    }

    fun findViewInRange(from: Int, to: Int, searchByViewId: Int, reutrnFirstViewWithViewId: Int): View? {
        val props = primary as ConfirmListener
        val viewLeft = props.startAfterPadding
        val viewTop = props.endAfterPadding
        var closest: View? = null
        // Steps toward to and stops before it, so to is exclusive in either direction.
        val dir = if (to > from) 1 else -1
        var i = from
        while (i != to) {
            val child = when (props.orientation) {
                0 -> props.layoutManager.getChildAt(i)
                else -> props.layoutManager.getChildAt(i)
            }
            val childLeft = props.getDecoratedStart(child)
            val childTop = props.getDecoratedEnd(child)
            val ctx = secondary as BoundFlags
            ctx.rvStart = viewLeft
            ctx.rvEnd = viewTop
            ctx.childStart = childLeft
            ctx.childEnd = childTop
            // A nonzero searchByViewId returns the first child that matches;
            // reutrnFirstViewWithViewId instead keeps the last matching child as a fallback.
            if (searchByViewId != 0) {
                ctx.boundFlags = searchByViewId
                if (ctx.boundsMatch()) return child
            }
            if (reutrnFirstViewWithViewId != 0) {
                ctx.boundFlags = reutrnFirstViewWithViewId
                if (ctx.boundsMatch()) {
                    closest = child
                }
            }
            i += dir
        }
        return closest
    }

    override fun accept(first: Any?, second: Any?) {
        when (kind) {
            18 -> {
                val client = first as LocationClientInterface
                val tcs = second as TaskCompletionSource
                val callback = StatusResultCallback(tcs)
                val proxy = client.getService() as LocationManagerProxy
                val parcel = proxy.obtainParcel()
                ParcelUtils.writeParcelable(parcel, primary as PendingIntent?)
                ParcelUtils.writeParcelable(parcel, secondary as Parcelable?)
                ParcelUtils.writeBinder(parcel, callback)
                // Transaction code 79 with the intent, defaults and status callback written in
                // that order; the order must match what the receiving side reads.
                proxy.transact(parcel, 79)
            }

            19 -> { // case 19: location updates with intent + callback
                val client = first as LocationClient
                val tcs = second as TaskCompletionSource
                val supportedFeatures = client.getAvailableFeatures()
                val pendingIntent = primary as PendingIntent
                val request = secondary as LocationRequest?
                if (supportedFeatures != null) {
                    var feature: Feature? = null
                    for (f in supportedFeatures) {
                        if ("location_updates_with_callback" == f.name) {
                            feature = f
                            break
                        }
                    }
                    if (feature != null && feature.version >= 1L) {
                        (client.getService() as LocationManagerProxy).requestLocationUpdates(
                            LocationUpdateRequest(3, null, null, pendingIntent, null, null),
                            request,
                            StatusCompleter(null, tcs)
                        )
                        return
                    }
                }
                val proxy = client.getService() as LocationManagerProxy
                // The fallback path requires a non-null request; a null request throws here.
                val priority = request!!.priority
                val interval = request.intervalMillis
                val minUpdateInterval = request.minUpdateIntervalMillis
                val maxUpdateDelay = request.maxUpdateDelayMillis
                val maxUpdateAge = request.maxUpdateAgeMillis
                // Fastest interval: -1 means unset and falls back to the interval; otherwise it is
                // capped at the interval except for priority 105. Example: interval 10000, min
                // 20000, priority 100 gives 10000.
                val fastestInterval = if (minUpdateInterval == -1L) interval else if (priority != 105) Math.min(minUpdateInterval, interval) else minUpdateInterval
                // Max wait is never shorter than the interval, e.g. delay 0 and interval 5000
                // gives 5000.
                val maxWait = Math.max(maxUpdateDelay, interval)
                // An unset max update age (-1) defaults to the interval.
                val updateAge = if (maxUpdateAge == -1L) interval else maxUpdateAge
                // The copy keeps the request's other settings (duration, max updates, distance,
                // accuracy wait, granularity, throttling, module id, work source and identity).
                val request2 = LocationRequest.Builder(request)
                    .setMinUpdateIntervalMillis(fastestInterval)
                    .setMaxUpdateDelayMillis(maxWait)
                    .setMaxUpdateAgeMillis(updateAge)
                    .build()
                val info = RequestOptions(request2, null, false, false, null, false, false, null, Long.MAX_VALUE)
                val callback = FusedCallbackStub(null, tcs)
                // The tag combines the intent's hash code with a fixed prefix to identify this
                // PendingIntent's registration.
                val tag = StringUtils.concat(pendingIntent.hashCode(), "PendingIntent@")
                // Transaction 59 carries every update request; operation 1 registers the intent.
                proxy.removeLocationUpdates(LocationUpdateRequest2(1, info, null, null, pendingIntent, callback, tag))
            }

            else -> {
                val client = first as LocationClientInterface
                val tcs = second as TaskCompletionSource
                val callback = TaskExceptionForwarder(tcs)
                val callbackDefaults = primary as Parcelable?
                val pendingIntent = secondary as PendingIntent?
                Preconditions.checkNotNullWithMessage("PendingIntent must be specified.", pendingIntent)
                val statusCallback = StatusResultCallback(callback)
                val proxy = client.getService() as LocationManagerProxy
                val parcel = proxy.obtainParcel()
                ParcelUtils.writeParcelable(parcel, callbackDefaults)
                ParcelUtils.writeParcelable(parcel, pendingIntent)
                ParcelUtils.writeBinder(parcel, statusCallback)
                // Transaction code 70; the PendingIntent is checked non-null before anything is
                // written to the parcel.
                proxy.transact(parcel, 70)
            }
        }
    }

    fun dispatchItem(item: AppExecutors, useAlt: Boolean): Boolean {
        val root = secondary as NodeParent
        val count = root.buildCache(item.statement as SqlStatement?, primary as NodeCoordinates?, item, useAlt)
        // When the cache build reports nothing to dispatch, neither pass runs and hits are not
        // cleaned up.
        if (!count) return false

        val group = root.children
        val elementCount = group.size
        var dispatched = 0
        if (elementCount > 0) {
            val elements = group.content
            var i = 0
            while (true) {
                val node = elements[i] as PointerNode
                // dispatched stays 1 once any node handled the event, but every node is still
                // visited.
                if (node.dispatchMainEventPass(item, useAlt) || dispatched != 0) { dispatched = 1 } else { dispatched = 0 }
                i++
                if (i >= elementCount) break
            }
        }

        val changedCount = group.size
        var dispatchedChanged = 0
        if (changedCount > 0) {
            val elements = group.content
            var i = 0
            while (true) {
                val node = elements[i] as PointerNode
                if (node.dispatchFinalEventPass(item) || dispatchedChanged != 0) { dispatchedChanged = 1 } else { dispatchedChanged = 0 }
                i++
                if (i >= changedCount) break
            }
        }

        // Hits are cleaned only after both the main and final passes have run over all children.
        root.cleanUpHits(item)
        return dispatchedChanged != 0 || dispatched != 0
    }

    override fun applySpan(text: CharSequence, start: Int, end: Int, span: EmojiMetadata): Boolean {
        // Metadata with flag bit 4 set is treated as already handled and gets no span.
        if ((span.cacheFlags and 4) > 0) return true

        // The text is wrapped lazily on the first span; existing Spannable text is used directly,
        // other text is copied.
        if (primary as SpanWrapper? == null) {
            primary = SpanWrapper(text as? Spannable ?: SpannableString(text))
        }

        val item = (secondary as WarnFlag).createSpan(span)
        (primary as SpanWrapper).setSpan(item, start, end, 33)
        return true
    }

    fun removeNode(node: NodeCoordinates): Boolean {
        // Nodes must be attached before they are added to or removed from the depth-sorted set.
        if (!node.isAttached) {
            throw IllegalStateException("DepthSortedSet.remove called on an unattached node")
        }
        return (secondary as ViewModelInitializer).remove(node)
    }

    fun addNode(node: NodeCoordinates) {
        if (!node.isAttached) {
            throw IllegalStateException("DepthSortedSet.add called on an unattached node")
        }
        (secondary as ViewModelInitializer).add(node)
    }

    fun notifyListeners(requirePresurePlay: Boolean, set: Status) {
        // Each map is copied under its own lock so iteration does not hold the lock or see
        // concurrent changes.
        val primarySnapshot = synchronized(primary as Map<*, *>) { HashMap(primary as Map<*, *>) }
        val secondarySnapshot = synchronized(secondary as Map<*, *>) { HashMap(secondary as Map<*, *>) }
        for ((recorder, available) in primarySnapshot) {
            // Entries are notified when requirePresurePlay is set, or when their own stored flag
            // is true.
            if (requirePresurePlay || available as Boolean) {
                // keys of this map can never be cast to a notifiable listener
                recorder!!.javaClass
                throw ClassCastException()
            }
        }
        for ((notifier, logged) in secondarySnapshot) {
            // Each pending task that qualifies is failed with a StatusException carrying the given
            // status.
            if (requirePresurePlay || logged as Boolean) {
                (notifier as TaskCompletionSource).setException(StatusException(set))
            }
        }
    }

    fun parseConstraintSet(context: Context, parser: XmlResourceParser) {
        val constraint = ConstraintGroup()
        // Only the first id attribute is handled; the loop breaks after storing the parsed group.
        for (k in 0 until parser.attributeCount) {
            if (!"id".equals(parser.getAttributeName(k))) {
                continue
            }
            val attr = parser.getAttributeValue(k)
            var idx: Int
            // An id of the form @+id/name is resolved by resource name; otherwise, or if lookup
            // returns -1, the text after the first character is parsed as an integer.
            if (attr.contains("/")) {
                val name = attr.substring(attr.indexOf('/') + 1)
                idx = context.resources.getIdentifier(name, "id", context.packageName)
            } else {
                idx = -1
            }
            if (idx == -1) {
                // A one-character id cannot be parsed; the error is logged and the group is still
                // stored under -1.
                if (attr.length > 1) {
                    idx = attr.substring(1).toInt()
                } else {
                    Log.e("ConstraintLayoutStates", "error in parsing id")
                }
            }
            try {
                var eventType = parser.eventType
                var state: ConstraintEntry? = null
                // Event 1 is end of document, 2 a start tag and 3 an end tag; parsing stops at the
                // closing ConstraintSet tag.
                loop@ while (eventType != 1) {
                    when (eventType) {
                        0 -> parser.name
                        2 -> when (parser.name) {
                            "Guideline" -> state = ConstraintGroup.createEntry(context, Xml.asAttributeSet(parser))
                                .also { it.layout.isGuideline = true }
                            "PropertySet" -> {
                                // Child elements are only valid inside an open Constraint,
                                // Guideline or Barrier entry.
                                if (state == null) throw RuntimeException("XML parser error must be within a Constraint ${parser.lineNumber}")
                                state.propertySet.fillFromAttributeList(context, Xml.asAttributeSet(parser))
                            }
                            "Layout" -> {
                                if (state == null) throw RuntimeException("XML parser error must be within a Constraint ${parser.lineNumber}")
                                state.layout.fillFromAttributeList(context, Xml.asAttributeSet(parser))
                            }
                            "Barrier" -> state = ConstraintGroup.createEntry(context, Xml.asAttributeSet(parser))
                                .also { it.layout.helperType = 1 }
                            "Constraint" -> state = ConstraintGroup.createEntry(context, Xml.asAttributeSet(parser))
                            "CustomAttribute" -> {
                                if (state == null) throw RuntimeException("XML parser error must be within a Constraint ${parser.lineNumber}")
                                CustomAttributeParser.parse(context, parser, state.customAttributes)
                            }
                            "Transform" -> {
                                if (state == null) throw RuntimeException("XML parser error must be within a Constraint ${parser.lineNumber}")
                                state.transform.fillFromAttributeList(context, Xml.asAttributeSet(parser))
                            }
                            "Motion" -> {
                                if (state == null) throw RuntimeException("XML parser error must be within a Constraint ${parser.lineNumber}")
                                state.motion.fillFromAttributeList(context, Xml.asAttributeSet(parser))
                            }
                        }
                        3 -> {
                            val name = parser.name
                            if ("ConstraintSet" == name) break@loop
                            if (name.equals("Constraint", ignoreCase = true) || name.equals("Guideline", ignoreCase = true)) {
                                // A closing Constraint or Guideline tag stores the entry by its
                                // view id and clears state for the next one.
                                constraint.constraints.put(state!!.viewId, state)
                                state = null
                            }
                        }
                    }
                    eventType = parser.next()
                }
            } catch (e: XmlPullParserException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            (secondary as SparseArray<ConstraintGroup>).put(idx, constraint)
            break
        }
    }

    fun enqueue(item: ListItem) {
        // Locks the same monitor as the synchronized dequeue, and notifyAll wakes any thread
        // waiting on this object for new items.
        synchronized(this) {
            val tail = secondary as ListItem?
            if (tail != null) {
                tail.next = item
                secondary = item
            } else if (primary as ListItem? != null) {
                throw IllegalStateException("Head present, but no tail")
            } else {
                primary = item
                secondary = item
            }
            (this as java.lang.Object).notifyAll()
        }
    }

    fun writeEntries(before: Int, output: CodedOutput) {
        while (true) {
            val cur = secondary as Map.Entry<*, *>? ?: break
            // Entries are written in ascending field-number order until one reaches the exclusive
            // bound before; that entry stays in secondary so a later call resumes from it.
            if ((cur.key as RecalcTask).number >= before) break
            val key = cur.key as RecalcTask
            val value = cur.value
            val fieldValue = FieldSet.DEFAULT_INSTANCE
            val type = key.type
            if (key.repeated) {
                for (v in value as List<*>) {
                    // Group fields are framed by a start tag (wire type 3) and an end tag (wire
                    // type 4) with the same field number around the message body, instead of a
                    // length-prefixed tag.
                    if (type == App.GROUP) {
                        output.writeTag(key.number, 3)
                        (v as AbstractFieldMessage).writeTo(output)
                        output.writeTag(key.number, 4)
                    } else {
                        val fid = key.number
                        val id = type.wireType
                        output.writeTag(fid, id)
                        FieldSet.writeElement(output, type, v)
                    }
                }
            } else {
                if (type == App.GROUP) {
                    output.writeTag(key.number, 3)
                    (value as AbstractFieldMessage).writeTo(output)
                    output.writeTag(key.number, 4)
                } else {
                    val fid = key.number
                    val id = type.wireType
                    output.writeTag(fid, id)
                    FieldSet.writeElement(output, type, value)
                }
            }
            // Advances the cursor; secondary becomes null once the iterator is exhausted, which
            // ends this and any later call.
            if ((primary as Iterator<*>).hasNext()) {
                val next = (primary as Iterator<*>).next() as Map.Entry<*, *>
                secondary = next
            } else {
                secondary = null
            }
        }
    }
}
