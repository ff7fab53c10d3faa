/*
 * One class whose meaning depends on the kind number each constructor fixes: its three slots,
 * source, helper and extra, hold different objects for different jobs. These jobs include view
 * bindings for several screens, a sortie database reader, a network watcher, an emoji matcher,
 * page load states, a cached locale list, a scroll parent lookup and a native library loader. Most
 * later methods cast the slots back to the types their own constructor stored, so a method called
 * on a bridge of another kind fails at the cast. The companion builds view bindings, deletes whole
 * emoji spans on a key press, and refreshes a connectivity tracker when a network changes. The
 * network bridge registers its callback when it is built and unregisters it in releasePermission,
 * so those two calls must pair up.
 */
package app.block

import android.animation.ValueAnimator
import android.content.ClipDescription
import android.content.Context
import android.database.Cursor
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.LocaleList
import android.text.Editable
import android.text.Selection
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixdenix.ags.R
import com.ixdenix.ags.repo.db.AppDatabase
import com.ixdenix.ags.repo.db.AppDatabase_Impl
import app.adapter.LruCache
import app.drone2.ButtonGroupListener
import app.eft.ui.ParamSet
import app.sortie.ValueChangeListener
import app.block.SortieSqlQuery as SortieStatement
import app.block.NaviInsertAdapter as SortieAdapter
import com.ixdenix.ags.view.widget.InputView
import com.ixdenix.ags.ui.widget.EFTButtonGroup
import com.ixdenix.ags.ui.widget.VerticalBattery
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import animation.AnimatorCallback
import archive.LibraryEntry
import binding.RootViewHolder
import bytes.ByteChunk
import content.ContentInfoSource
import app.nodes.Coordinator
import core.GlyphRepository
import core.Subscriber
import core.TaggedCallback
import cursors.CursorTools
import app.eft.ui.InputListItem
import app.eft.ui.SectionData
import emoji.GlyphChecker
import emoji.GlyphMetadata
import emoji.GlyphNode
import emoji.GlyphSpan
import emoji.MatchCallback
import events.ListenerRegistry
import failures.StateError
import filters.NameFilter
import jobs.BoundTask
import loadstate.PageStatus
import locales.AppLocale
import locales.AppLocaleList
import locating.FixCache
import matching.GlyphStateMachine
import okhttp3.MultipartBody as MediaKind
import modifiers.LocalReader
import motion.FlingSpeed
import network.ConnectivityMonitor
import network.NetworkStateCallback
import pages.IdleStatus
import pages.PageLoadKind
import pages.PageStateSet
import app.message.Parser
import platform.PlatformLocale
import scoping.ParseScope
import scrolling.ScrollConnection
import scrolling.ScrollLocals
import rtsp.RtpMap as RtpMapEntry
import sqlquery.BoundQuery
import com.ixdenix.ags.model.Sortie
import support.Toolkit
import androidx.core.graphics.PaintCompat as PaintGlyphs
import tracker.ConnectivityTracker
import tracker.TrackerCache
import tracker.TrackerDefaults
import views.ViewFinder

/**
 * Implements several listener and holder interfaces at once; an override only works on a bridge
 * whose constructor filled the slots that override reads.
 */
class NativeBridge : ButtonGroupListener, ValueChangeListener, ConnectivityMonitor, ContentInfoSource, RootViewHolder {
    /**
     * Set once by every constructor; getView and toString branch on it, and the other methods
     * assume a matching value.
     */
    val kind: Int
    @JvmField var source: Any? = null
    var helper: Any? = null
    var extra: Any? = null

    /**
     * Leaves all three slots null, so only code that fills them first, such as setStates or
     * setStateFor, can be used on such a bridge.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * The map screen's status box (the kind-10 bridge ViewBindingInflater builds, whose helper is
     * the box's app.ui.binding.LayoutBinding) under the row names the screen's menus use: the
     * drone-select row (lr_drone_select) holds the work-mode icon and its scrolling name, the
     * bottom row (lr_bottom_box) the radar-mode icon and its text.
     */
    val statusLayout: app.ui.binding.BoxStatusLayoutBinding
        get() {
            // The binding is rebuilt from helper on every read of the property, so each access
            // returns a new wrapper around the same views.
            val box = helper as app.ui.binding.LayoutBinding
            // Argument order must match the BoxStatusLayoutBinding constructor: root, container,
            // then the two icon and text pairs with the footer between them.
            return app.ui.binding.BoxStatusLayoutBinding(
                box.rootView as View,
                box.containerView as View,
                box.temperatureIcon as ImageView,
                box.percentText as TextView,
                box.footerView as View,
                box.infoIcon as ImageView,
                box.deviceNameText as TextView
            )
        }

    /**
     * General four-slot form used by bind, inflate and inflateBinding, which pass the layout's
     * root view as source.
     */
    constructor(source: Any?, helper: Any?, extra: Any?, kind: Int) {
        this.kind = kind
        this.source = source
        this.helper = helper
        this.extra = extra
    }

    // kind 30
    /**
     * A typeface result that may still change ([source], a compose State) chained in front of the
     * paint's earlier pending results ([helper]); [value] is the typeface it holds now.
     */
    constructor(result: Any, next: Any?) {
        kind = 30
        source = result
        // Linking to the earlier results through helper gives a chain that runs from the newest
        // result to the oldest.
        helper = next
    }

    /** The current value of a kind-30 bridge's pending typeface result. */
    val value: Any?
        get() = (source as androidx.compose.runtime.State<*>).value

    // kind 1
    constructor(parser: Parser, serializationContext: ParseScope) {
        kind = 1
        source = parser
        helper = serializationContext
        // Each parser bridge gets its own ConcurrentHashMap, which several threads can read and
        // write without extra locking.
        extra = ConcurrentHashMap<Any, Any>()
    }

    // kind 5
    constructor(root: LinearLayout, imageView: ImageView, textView: TextView, webView: WebView) {
        kind = 5
        source = root
        // helper keeps the title text and extra the web view; getView returns the root held in
        // source.
        helper = textView
        extra = webView
    }

    // kind 0
    constructor(db: AppDatabase_Impl) {
        kind = 0
        // querySortiesFrom casts source back to the Room implementation, so this slot must keep
        // the database.
        source = db
        // helper keeps the insert adapter built on the same database.
        helper = SortieAdapter(db, 4)
        SortieStatement(db, 0)
        SortieStatement(db, 1)
        extra = SortieStatement(db, 2)
        SortieStatement(db, 3)
    }

    // kind 20
    constructor(context: Context, locationManager: LocationManager) {
        kind = 20
        extra = FixCache()
        source = context
        helper = locationManager
    }

    // kind 16
    constructor(connectivityManager: ConnectivityManager, listener: ConnectivityTracker) {
        // Network watcher: source is the manager, helper the tracker that updateInternetState
        // writes to, and extra the registered callback.
        kind = 16
        source = connectivityManager
        helper = listener
        // The callback holds this bridge, which lets updateInternetState reach the manager and the
        // tracker through its slots.
        val callback = NetworkStateCallback(this)
        extra = callback
        val networkRequest = NetworkRequest.Builder().addCapability(12).build()
        // Registration happens at construction, so callbacks can arrive before the caller sees the
        // object; releasePermission is the only place that unregisters it.
        connectivityManager.registerNetworkCallback(networkRequest, callback)
    }

    constructor(kind: Int) {
        this.kind = kind
        // Any kind not listed below gets only a BoundTask in helper that holds this bridge, and
        // its source and extra stay null.
        when (kind) {
            24 -> {
                val loader = Toolkit(11)
                val installer = Toolkit(10)
                // Native loader: source is the set of library names already loaded, which
                // loadNativeLibrary checks and adds to.
                source = HashSet<Any?>()
                helper = loader
                extra = installer
            }
            25 -> {
                // source collects the entries from addStateAnimator in the order they are added;
                // extra is the one listener that every added animator shares.
                source = ArrayList<Any?>()
                helper = null
                extra = AnimatorCallback(7, this)
            }
            26 -> {
                // Leaves source and helper null and puts a lock object in extra, which is the
                // starting state getLocales expects: no cached list yet.
                extra = Toolkit(21)
            }
            28 -> {
                // All three page load states start as the same INCOMPLETE value; getStateFor and
                // setStateFor then read and replace them one at a time.
                val incomplete = IdleStatus.INCOMPLETE
                source = incomplete
                helper = incomplete
                extra = incomplete
            }
            else -> {
                helper = BoundTask(15, this)
            }
        }
    }

    // kind 14
    constructor(context: Context) {
        kind = 14
        source = context.applicationContext
        helper = TrackerDefaults.DEFAULT
        // extra starts with an empty tracker cache; helper holds the default settings.
        extra = TrackerCache()
    }

    // kind 22
    constructor(textLayout: GlyphRepository, textSource: ByteChunk, emojiAdapter: GlyphChecker, emojis: Set<IntArray>) {
        // helper is set before the loop below because walkEmojiMatches builds its state machine
        // from helper's root node.
        kind = 22
        source = textSource
        helper = textLayout
        extra = emojiAdapter
        if (!emojis.isEmpty()) {
            for (emoji in emojis) {
                // This String constructor reads the ints as code points, so each entry in the set
                // becomes one emoji string, with surrogate pairs where needed.
                val str = String(emoji, 0, emoji.size)
                val callback = TaggedCallback(str, 4)
                // maxEmojiCount 1 with replaceAll true walks each string from its start, stops
                // after the first match and never calls hasGlyph.
                walkEmojiMatches(str, 0, str.length, 1, true, callback)
            }
        }
    }

    // kind 27
    constructor(rootCoordinator: Coordinator, parentCoordinator: NativeBridge?) {
        kind = 27
        source = rootCoordinator
        helper = parentCoordinator
        // extra captures the coordinator's current value now; checkParentChain later compares it
        // by reference with the value at that time.
        extra = rootCoordinator.current
    }

    // kind 13
    constructor(boundary: String) {
        kind = 13
        // Multipart body builder: source is the boundary as bytes, helper the default MIXED media
        // type, and extra the list that parts are added to.
        source = ByteChunk.encode(boundary)
        helper = MediaKind.MIXED
        extra = ArrayList<Any?>()
    }

    companion object {
        /**
         * A single process-wide bridge reference kept in the companion, so callers can reach it
         * without holding an instance.
         */
        var instance: NativeBridge? = null

        /**
         * Binds the web page layout (fragment_web) as kind 5; the first missing view is named. The
         * position page (fragment_position, the one with iv_location) is bound as kind 7 instead:
         * helper is the locate button, extra the confirm view.
         */
        fun bind(view: View): NativeBridge {
            // iv_location is checked first, so any layout that contains it is bound as the
            // position page, whatever other views it has.
            if (view.findViewById<View>(R.id.iv_location) != null) {
                val confirm = view.findViewById<View>(R.id.position_confirm)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.position_confirm))
                // The locate view needs no null check here because the test above already found
                // it.
                return NativeBridge(view as LinearLayout, view.findViewById<View>(R.id.iv_location), confirm, 7)
            }
            val ids = intArrayOf(R.id.web_back, R.id.web_title, R.id.web_view)
            // map keeps the order of ids, so views[0], [1] and [2] are the back button, the title
            // and the web view; the first missing id throws with its resource name.
            val views = ids.map { id ->
                view.findViewById<View>(id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            return NativeBridge(view as LinearLayout, views[0] as ImageView, views[1] as TextView, views[2] as WebView)
        }

        /**
         * Inflates the device check screen (activity_device_check) as kind 3: helper is the tab
         * group, extra the close button.
         */
        fun inflate(inflater: LayoutInflater): NativeBridge {
            // Inflated with no parent, so the root tag's layout parameters are not resolved
            // against a container.
            val view = inflater.inflate(R.layout.activity_device_check, null, false)
            val ids = intArrayOf(R.id.setting_box, R.id.device_check_close)
            val views = ids.map { id ->
                view.findViewById<View>(id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            return NativeBridge(view as LinearLayout, views[0] as EFTButtonGroup, views[1] as ImageView, 3)
        }

        /**
         * Returns true only after it has deleted one whole GlyphSpan next to or around a collapsed
         * cursor; otherwise it returns false and leaves the text as it is.
         */
        fun deleteSpanAtSelection(
            text: Editable,
            keyEvent: KeyEvent?,
            isForward: Boolean
        ): Boolean {
            var start: Int
            var end: Int

            // keyEvent must not be null; a held modifier key, such as shift or alt, turns the
            // special deletion off.
            if (!KeyEvent.metaStateHasNoModifiers(keyEvent!!.metaState)) {
                return false
            }

            start = Selection.getSelectionStart(text)
            end = Selection.getSelectionEnd(text)
            // A value of -1 means the text carries no selection at all.
            if (start == -1 || end == -1) {
                return false
            }

            // If there's a selection, don't do this specialized behavior.
            if (start != end) {
                return false
            }

            // With start equal to end, getSpans also returns spans that only begin or end at the
            // cursor, and the loop needs those for the edge cases.
            val spans = text.getSpans(start, end, GlyphSpan::class.java)
            if (spans == null || spans.isEmpty()) {
                return false
            }

            // Only the first span that fits a case is deleted. Example: a span over 3..5 with the
            // cursor at 5 and backspace (isForward false) deletes 3..5; forward delete at 5 fits
            // no case for that span, so the loop goes on to the next span.
            for (span in spans) {
                val spanStart = text.getSpanStart(span)
                val spanEnd = text.getSpanEnd(span)

                // Delete the span when the cursor sits on the edge the key deletes toward.
                if (isForward && spanStart == start) {
                    text.delete(spanStart, spanEnd)
                    return true
                }
                if (!isForward && spanEnd == start) {
                    text.delete(spanStart, spanEnd)
                    return true
                }

                // Otherwise, only delete the span if the cursor is in the middle of it.
                if (start > spanStart && start < spanEnd) {
                    text.delete(spanStart, spanEnd)
                    return true
                }
            }

            return false
        }

        fun formatDiscard(format: String, vararg args: Any?) {
            // Locale.US keeps number formatting independent of the device locale.
            String.format(Locale.US, format, *args)
        }

        /**
         * Builds the battery list item as kind 6 and reports a missing view by its resource name.
         */
        fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): NativeBridge {
            val view = inflater.inflate(R.layout.item_agric_dev_point, container, false)
            // missingId always names the view about to be looked up, so a failure names battery if
            // that view is absent, and otherwise the level text.
            var missingId = R.id.battery

            val battery = ViewFinder.findChildById(view, R.id.battery) as VerticalBattery?
            if (battery != null) {
                missingId = R.id.txvBatteryLevel
                val levelText = ViewFinder.findChildById(view, R.id.txvBatteryLevel) as TextView?
                if (levelText != null) {
                    return NativeBridge(view as LinearLayout, battery, levelText, 6)
                }
            }
            val resourceName = view.resources.getResourceName(missingId)

            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        fun updateInternetState(bridge: NativeBridge, network: Network, isOnline: Boolean) {
            // The result is true as soon as any network has internet. Example: wifi is lost
            // (isOnline false) while mobile data still has the internet capability, so online
            // stays true.
            val networks = (bridge.source as ConnectivityManager).allNetworks
            var anyInternet = false
            for (candidate in networks) {
                // The changed network reports its new state; the others are queried directly.
                val hasInternet = if (candidate == network) {
                    isOnline
                } else {
                    val capabilities = (bridge.source as ConnectivityManager).getNetworkCapabilities(candidate)
                    capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                }
                if (hasInternet) {
                    anyInternet = true
                    break
                }
            }
            val tracker = bridge.helper as ConnectivityTracker
            // If the tracker's loader reference is empty, the tracker is stopped rather than
            // updated.
            if (tracker.loaderRef.get() != null) {
                tracker.online = anyInternet
            } else {
                tracker.stop()
            }
        }
    }

    /**
     * Removes this subscriber (extra) from the list the registry keeps under key helper, where key
     * and subscriber were stored at construction.
     */
    fun detach() {
        val registry = source as ListenerRegistry
        val listeners = registry.listeners
        val key = helper as String
        @Suppress("UNCHECKED_CAST")
        val list = listeners.remove(key) as MutableList<Any?>?
        if (list != null) {
            list.remove(extra as Subscriber)
        }
        if (list != null && !list.isEmpty()) {
            registry.listeners.put(key, list)
        }
    }

    /**
     * Each animator gets the shared listener from extra before its states and animator pair is
     * added to source, so source keeps the order in which animators were added.
     */
    fun addStateAnimator(states: IntArray, animator: ValueAnimator) {
        val entry = Toolkit(states, animator)
        animator.addListener(extra as AnimatorCallback)
        @Suppress("UNCHECKED_CAST")
        (source as ArrayList<Any?>).add(entry)
    }

    /**
     * Content info layout: source holds the content Uri, helper the clip description and extra the
     * link Uri.
     */
    override fun getLinkUri(): Uri = extra as Uri

    suspend fun postFlingToParent(consumed: FlingSpeed, available: FlingSpeed): FlingSpeed {
        val parent = parentConnection()
        // With no parent connection it reports zero velocity consumed, so the whole fling is left
        // to the caller.
        return if (parent == null) FlingSpeed.Zero else parent.postFling(consumed, available)
    }

    suspend fun preFlingToParent(available: FlingSpeed): FlingSpeed {
        val parent = parentConnection()
        return if (parent == null) FlingSpeed.Zero else parent.preFling(available)
    }

    /**
     * Pairs with the registration in the network constructor; the platform throws
     * IllegalArgumentException for a callback that is not registered, so a second call fails.
     */
    override fun releasePermission() {
        (source as ConnectivityManager).unregisterNetworkCallback(extra as NetworkStateCallback)
    }

    /**
     * Scans text from start to limit for code point sequences that the glyph trie under helper's
     * root node knows, calls callback.onMatch for each one, and returns callback.result(). It
     * stops after maxEmojiCount matches or once onMatch returns false. When replaceAll is false,
     * sequences that the paint can already draw (hasGlyph) are skipped and not counted.
     */
    fun walkEmojiMatches(
        text: CharSequence,
        start: Int,
        limit: Int,
        maxEmojiCount: Int,
        replaceAll: Boolean,
        callback: MatchCallback
    ): Any? {
        // A new state machine for each call, so no run state carries over between walks.
        val machine = GlyphStateMachine((helper as GlyphRepository).rootNode as GlyphNode)
        var pos = start
        // start must be a valid index in text, because this read happens before any limit check.
        var codePoint = Character.codePointAt(text, pos)
        var ok = true
        var emojiCount = 0
        // Each pass starts a new run at pos; the method leaves only after the inner loop ends,
        // through the final check below.
        runs@ while (true) {
            val runStart = pos
            while (pos < limit && emojiCount < maxEmojiCount && ok) {
                val children = (machine.current as GlyphNode).children
                val node = if (children == null) null else children.get(codePoint) as GlyphNode?
                // 1: no emoji here, 2: keep walking the run, 3: a complete emoji ends here.
                val status: Int
                // Outside a run, a code point with a child node starts a run of length 1, and any
                // other code point is no match.
                if (machine.state != 2) {
                    if (node == null) {
                        machine.reset()
                        status = 1
                    } else {
                        machine.state = 2
                        machine.current = node
                        machine.runLength = 1
                        status = 2
                    }
                } else if (node != null) {
                    machine.current = node
                    machine.runLength++
                    status = 2
                } else if (codePoint == 0xFE0E) {
                    machine.reset()
                    status = 1
                } else if (codePoint != 0xFE0F) {
                    val current = machine.current as GlyphNode
                    if (current.metadata != null) {
                        if (machine.runLength == 1) {
                            if (!machine.isEmojiPresentation()) {
                                machine.reset()
                                status = 1
                            } else {
                                machine.flushNode = machine.current as GlyphNode
                                machine.reset()
                                status = 3
                            }
                        } else {
                            machine.flushNode = current
                            machine.reset()
                            status = 3
                        }
                    } else {
                        machine.reset()
                        status = 1
                    }
                } else {
                    status = 2
                }
                machine.lastCodePoint = codePoint
                if (status != 1) {
                    if (status != 2) {
                        if (status != 3) {
                            continue
                        }
                        // Status 3 does not advance pos, so the code point that ended the run
                        // begins the next one. Example: trie A to B with metadata at B and text
                        // "ABx": the match is 0..2 and the next run starts at x.
                        if (!replaceAll && hasGlyph(text, runStart, pos, (machine.flushNode as GlyphNode).metadata)) {
                            continue@runs
                        }
                        ok = callback.onMatch(text, runStart, pos, (machine.flushNode as GlyphNode).metadata)
                        emojiCount++
                        continue@runs
                    }
                    // Status 2 moves on by one code point, which is two chars for a surrogate
                    // pair, and reads the next code point only while it is still before limit.
                    pos += Character.charCount(codePoint)
                    if (pos < limit) {
                        codePoint = Character.codePointAt(text, pos)
                    }
                    continue
                }
                // On no match the scan restarts one code point after runStart rather than at pos.
                // Example: trie A to B to C, where B has no metadata, and text "ABD": the run
                // fails at D, and scanning resumes at B, which may start another emoji.
                pos = Character.charCount(Character.codePointAt(text, runStart)) + runStart
                if (pos < limit) {
                    codePoint = Character.codePointAt(text, pos)
                }
                continue@runs
            }

            // A run still open when the scan reaches limit is judged by the same rules as status
            // 3, so an emoji at the very end of text is also reported.
            if (machine.state == 2 &&
                (machine.current as GlyphNode).metadata != null &&
                (machine.runLength > 1 || machine.isEmojiPresentation()) &&
                emojiCount < maxEmojiCount &&
                ok &&
                (replaceAll || !hasGlyph(text, runStart, pos, (machine.current as GlyphNode).metadata))
            ) {
                callback.onMatch(text, runStart, pos, (machine.current as GlyphNode).metadata)
            }
            return callback.result()
        }
    }

    fun getStateFor(type: PageLoadKind): PageStatus {
        // The slots follow the order setStates uses: ordinal 0 is source (refresh), 1 is helper
        // (prepend) and 2 is extra (append).
        return when (type.ordinal) {
            0 -> source as PageStatus
            1 -> helper as PageStatus
            2 -> extra as PageStatus
            else -> throw StateError(0)
        }
    }

    fun setStates(states: PageStateSet) {
        // Each state goes into the slot that getStateFor, setStateFor and buildStates use for it.
        source = states.refresh
        extra = states.append
        helper = states.prepend
    }

    /**
     * Unlike updateInternetState, this asks every network for its current capabilities and has no
     * reported change to trust.
     */
    override fun isInternetAvailable(): Boolean {
        val cm = source as ConnectivityManager

        for (network in cm.allNetworks) {
            val capabilities = cm.getNetworkCapabilities(network)
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return true
            }
        }
        return false
    }

    override fun getInputContentInfo(): Any? = null

    override fun getDescription(): ClipDescription = helper as ClipDescription

    /**
     * Returns up to ten sortie rows whose _id is at least id. Example: id 5 gives rows with _id 5
     * or more, at most ten of them.
     */
    fun querySortiesFrom(id: Long): ArrayList<Sortie> {
        val sql = "SELECT * FROM sortie WHERE _id >= ? limit 10"
        // One bind argument; the query object is released in the finally block below.
        val acquire = BoundQuery.obtain(1, sql)

        acquire.bindLong(1, id)
        val db: AppDatabase = source as AppDatabase_Impl
        // Room check that this blocking query is not running inside a suspending transaction.
        db.assertNotSuspendingTransaction()
        val cursor: Cursor = db.query(acquire, null)
        try {
            // Each lookup throws if the column is missing, so a schema change fails here before
            // any row is read.
            val index_id = CursorTools.columnIndexOrThrow(cursor, "_id")
            val index_sortie = CursorTools.columnIndexOrThrow(cursor, "sortie")
            val index_sprayWidth = CursorTools.columnIndexOrThrow(cursor, "sprayWidth")
            val index_crop = CursorTools.columnIndexOrThrow(cursor, "crop")
            val index_drug = CursorTools.columnIndexOrThrow(cursor, "drug")
            val index_work_area = CursorTools.columnIndexOrThrow(cursor, "work_area")
            val index_track = CursorTools.columnIndexOrThrow(cursor, "track")
            val index_routes = CursorTools.columnIndexOrThrow(cursor, "routes")
            val index_pos = CursorTools.columnIndexOrThrow(cursor, "pos")
            val index_local_plan_id = CursorTools.columnIndexOrThrow(cursor, "local_plan_id")
            val index_local_block_id = CursorTools.columnIndexOrThrow(cursor, "local_block_id")
            val index_remote_plan_id = CursorTools.columnIndexOrThrow(cursor, "remote_plan_id")
            val index_remote_block_id = CursorTools.columnIndexOrThrow(cursor, "remote_block_id")
            val index_additional = CursorTools.columnIndexOrThrow(cursor, "additional")
            val index_drone_id = CursorTools.columnIndexOrThrow(cursor, "drone_id")
            val index_start_time = CursorTools.columnIndexOrThrow(cursor, "start_time")
            val index_duration = CursorTools.columnIndexOrThrow(cursor, "duration")
            val index_percent = CursorTools.columnIndexOrThrow(cursor, "percent")
            val index_odometer = CursorTools.columnIndexOrThrow(cursor, "odometer")
            val index_group_id = CursorTools.columnIndexOrThrow(cursor, "group_id")
            val index_user_id = CursorTools.columnIndexOrThrow(cursor, "user_id")
            val index_uploaded = CursorTools.columnIndexOrThrow(cursor, "uploaded")
            val index_uploaded_vendor = CursorTools.columnIndexOrThrow(cursor, "uploaded_vendor")
            val index_work_type = CursorTools.columnIndexOrThrow(cursor, "work_type")
            val index_work_mode = CursorTools.columnIndexOrThrow(cursor, "work_mode")
            // Sized to the row count, which is at most ten here.
            val result = ArrayList<Sortie>(cursor.count)
            while (cursor.moveToNext()) {
                val tmp_id = cursor.getLong(index_id)
                val tmp_sortie = cursor.getInt(index_sortie)
                val tmp_sprayWidth = cursor.getFloat(index_sprayWidth)
                val tmp_crop = cursor.getInt(index_crop)
                val tmp_drug = cursor.getFloat(index_drug)
                val tmp_work_area = cursor.getFloat(index_work_area)
                // getString returns null for SQL NULL, so the text fields of Sortie can be null.
                val tmp_track = cursor.getString(index_track)
                val tmp_routes = cursor.getString(index_routes)
                val tmp_pos = cursor.getString(index_pos)
                val tmp_local_plan_id = cursor.getLong(index_local_plan_id)
                val tmp_local_block_id = cursor.getLong(index_local_block_id)
                val tmp_remote_plan_id = cursor.getLong(index_remote_plan_id)
                val tmp_remote_block_id = cursor.getLong(index_remote_block_id)
                val tmp_additional = cursor.getString(index_additional)
                val tmp_drone_id = cursor.getString(index_drone_id)
                val tmp_start_time = cursor.getLong(index_start_time)
                val tmp_duration = cursor.getInt(index_duration)
                val tmp_percent = cursor.getInt(index_percent)
                val tmp_odometer = cursor.getInt(index_odometer)
                val tmp_group_id = cursor.getLong(index_group_id)
                val tmp_user_id = cursor.getLong(index_user_id)
                // The 21 values go to the constructor in the order of its parameters, and the four
                // upload and work columns below are set as properties afterwards.
                val item = Sortie(
                    tmp_id,
                    tmp_sortie,
                    tmp_sprayWidth,
                    tmp_crop,
                    tmp_drug,
                    tmp_work_area,
                    tmp_track,
                    tmp_routes,
                    tmp_pos,
                    tmp_local_plan_id,
                    tmp_local_block_id,
                    tmp_remote_plan_id,
                    tmp_remote_block_id,
                    tmp_additional,
                    tmp_drone_id,
                    tmp_start_time,
                    tmp_duration,
                    tmp_percent,
                    tmp_odometer,
                    tmp_group_id,
                    tmp_user_id
                )
                item.uploaded = cursor.getInt(index_uploaded)
                item.uploadedVendor = cursor.getInt(index_uploaded_vendor)
                item.workType = cursor.getInt(index_work_type)
                item.workMode = cursor.getInt(index_work_mode)
                result.add(item)
            }
            return result
        } finally {
            // Cursor and query are released on success and on any thrown exception.
            cursor.close()
            acquire.release()
        }
    }

    override fun onButtonSelected(
        v: EFTButtonGroup,
        index: Int
    ) {
        val panel = source as InputListItem
        val listener = panel.parentScreen
        // Sends the panel type, the section's count as the group, the cache's maxSize as the
        // position, and the button index as the value, converted to float so it fits the same
        // callback as onValueChanged.
        listener.invoke(panel.type, (helper as SectionData).count, (extra as LruCache).maxSize, index.toFloat())
    }

    override fun onValueChanged(inputView: InputView, value: Float) {
        val panel = source as InputListItem
        // The group is the section's count and the position the input's index, as for the buttons.
        panel.parentScreen.invoke(panel.type, (helper as SectionData).count, (extra as ParamSet).index, value)
    }

    override fun getContentUri(): Uri = source as Uri

    fun setStateFor(type: PageLoadKind, newState: PageStatus) {
        // Uses the same ordinal-to-slot mapping as getStateFor; any other ordinal throws
        // StateError.
        when (type.ordinal) {
            0 -> source = newState
            1 -> helper = newState
            2 -> extra = newState
            else -> throw StateError(0)
        }
    }

    /**
     * Constructor order source, helper, extra matches the refresh, prepend, append order of
     * setStates.
     */
    fun buildStates(): PageStateSet = PageStateSet(source as PageStatus, helper as PageStatus, extra as PageStatus)

    fun libraryFile(context: Context): File {
        // mapLibraryName adds the platform prefix and suffix; on Android a name x becomes libx.so.
        // The file sits in the app's private "lib" directory.
        val name = System.mapLibraryName("navermap")
        return File(context.getDir("lib", 0), name)
    }

    fun hasGlyph(charSequence: CharSequence?, start: Int, end: Int, metadata: GlyphMetadata): Boolean {
        // Low two bits cache the result: 0 unknown, 1 missing, 2 present.
        if ((metadata.cacheFlags and 3) == 0) {
            // Only runs the paint check on the first call for a given metadata; after that the
            // cached bits answer.
            val checker = extra as GlyphChecker
            val table = metadata.metadataTable()
            val offset = table.offsetOf(8)
            if (offset != 0) {
                (table.buffer as ByteBuffer).getShort(offset + table.position)
            }
            // One shared StringBuilder is cleared and reused for each check instead of allocating
            // a new one.
            val cache = GlyphChecker.builderCache
            if (cache.get() == null) {
                cache.set(StringBuilder())
            }
            val sb = cache.get() as StringBuilder
            sb.setLength(0)

            var i = start
            while (i < end) {
                // charSequence must not be null on this path; start..end is copied char by char,
                // so surrogate pairs stay intact.
                sb.append(charSequence!![i])
                i++
            }

            val paint = checker.paint
            val candidate = sb.toString()
            val found = PaintGlyphs.hasGlyph(paint, candidate)
            // Bit 4 is kept and the low bits are replaced. Example: flags 4 become 6 when the
            // glyph is found and 5 when it is not.
            val kept = metadata.cacheFlags and 4
            metadata.cacheFlags = if (found) kept or 2 else kept or 1
        }

        return (metadata.cacheFlags and 3) == 2
    }

    /**
     * Rebuilds the wrapper list only when the platform default LocaleList is not the same object
     * as the one cached in source; the test compares references, so an equal but new object also
     * triggers a rebuild.
     */
    fun getLocales(): AppLocaleList {
        val current = LocaleList.getDefault()
        // Locking on extra keeps source and helper updated together when several threads call at
        // once.
        return synchronized(extra as Toolkit) {
            val cached = helper as AppLocaleList?
            if (cached == null || current !== source as LocaleList?) {
                val size = current.size()
                val locales = ArrayList<Any?>(size)
                for (i in 0 until size) {
                    locales.add(AppLocale(PlatformLocale(current.get(i))))
                }
                val result = AppLocaleList(locales)
                source = current
                helper = result
                result
            } else {
                cached
            }
        }
    }

    /**
     * True when the coordinator's current value has changed since construction. If it has not, the
     * answer comes from the parent, and the chain is false once it reaches a missing parent.
     */
    fun checkParentChain(): Boolean {
        if ((source as Coordinator).current === extra) {
            val parent = helper as NativeBridge?
            if (parent == null || !parent.checkParentChain()) {
                return false
            }
        }
        return true
    }

    /** The root view, as the screens bound here read it. */
    val root: View get() = getView()

    override fun getView(): View {
        // Every branch casts source to LinearLayout except kind 4, which casts it to
        // RelativeLayout; all of them return the same object.
        return when (kind) {
            3 -> source as LinearLayout
            4 -> source as RelativeLayout
            5 -> source as LinearLayout
            6 -> source as LinearLayout
            7 -> source as LinearLayout
            8 -> source as LinearLayout
            9 -> source as LinearLayout
            10 -> source as LinearLayout
            else -> source as LinearLayout
        }
    }

    /**
     * Loads the native library once: first the normal way, and if that fails, by extracting it
     * from the APK into the private lib directory and loading it by path. Loaded names are
     * recorded in source.
     */
    fun loadNativeLibrary(context: Context) {
        @Suppress("UNCHECKED_CAST")
        val loaded = source as HashSet<String>
        // A name already in the set returns at once, so repeat calls do not load the library
        // again.
        if (loaded.contains("navermap")) {
            formatDiscard("%s already loaded previously!", "navermap")
            return
        }
        try {
            System.loadLibrary("navermap")
            loaded.add("navermap")
            formatDiscard("%s (%s) was loaded normally!", "navermap", null)
            return
        } catch (e: UnsatisfiedLinkError) {
            formatDiscard("Loading the library normally failed: %s", Log.getStackTraceString(e))
            formatDiscard("%s (%s) was not loaded normally, re-linking...", "navermap", null)
            // Fallback path: an extracted copy left from an earlier run is loaded as it is,
            // without extracting it again.
            val file = libraryFile(context)
            if (!file.exists()) {
                // Remove stale copies, then extract the library from the APK (up to five attempts).
                val dir = context.getDir("lib", 0)
                val current = libraryFile(context)
                val fileName = System.mapLibraryName("navermap")
                // Deletes every file that the filter accepts for this name, except the current
                // target path.
                val stale = dir.listFiles(NameFilter(fileName, 0))
                if (stale != null) {
                    for (candidate in stale) {
                        if (candidate.absolutePath != current.absolutePath) {
                            candidate.delete()
                        }
                    }
                }
                // Some platforms give an empty SUPPORTED_ABIS; the legacy CPU_ABI fields then
                // supply one or two ABIs to search.
                var abis = Build.SUPPORTED_ABIS
                if (abis.size <= 0) {
                    val secondary = Build.CPU_ABI2
                    abis = if (secondary != null && secondary.length != 0) {
                        arrayOf(Build.CPU_ABI, secondary)
                    } else {
                        arrayOf(Build.CPU_ABI)
                    }
                }
                val libName = System.mapLibraryName("navermap")
                var entry: LibraryEntry? = null
                var failure: Throwable? = null
                try {
                    // Any error is stored, not thrown, so that the zip can be closed before it is
                    // rethrown below.
                    entry = Toolkit.findLibrary(context, abis, libName, this)
                } catch (t: Throwable) {
                    failure = t
                }
                if (failure == null && entry != null) {
                    var attempt = 0
                    var zip: ZipFile? = null
                    // Up to five attempts; a file that cannot be created, an IOException during
                    // the copy, or a size mismatch starts the next attempt.
                    while (true) {
                        zip = entry.zipFile as ZipFile?
                        if (attempt >= 5) {
                            break
                        }
                        attempt++
                        try {
                            formatDiscard("Found %s! Extracting...", libName)
                            val ready = try {
                                file.exists() || file.createNewFile()
                            } catch (ioe: IOException) {
                                false
                            }
                            if (!ready) {
                                continue
                            }
                            var input: InputStream? = null
                            var output: FileOutputStream? = null
                            var copied = 0L
                            var length = 0L
                            try {
                                val stream = zip!!.getInputStream(entry.zipEntry as ZipEntry)
                                input = stream
                                val sink = FileOutputStream(file)
                                output = sink
                                val buffer = ByteArray(4096)
                                while (true) {
                                    val read = stream.read(buffer)
                                    if (read == -1) {
                                        break
                                    }
                                    sink.write(buffer, 0, read)
                                    copied += read.toLong()
                                }
                                sink.flush()
                                // Flushing and syncing puts the bytes on disk before the file
                                // length is compared with the byte count.
                                sink.fd.sync()
                                length = file.length()
                            } catch (ioe: IOException) {
                                Toolkit.closeQuietly(input)
                                Toolkit.closeQuietly(output)
                                continue
                            } catch (t: Throwable) {
                                Toolkit.closeQuietly(input)
                                Toolkit.closeQuietly(output)
                                throw t
                            }
                            Toolkit.closeQuietly(input)
                            Toolkit.closeQuietly(output)
                            // A copy whose byte count differs from the file's length is retried.
                            if (copied != length) {
                                continue
                            }
                            // Readable and executable for every user, writable only by the owner.
                            file.setReadable(true, false)
                            file.setExecutable(true, false)
                            file.setWritable(true)
                            break
                        } catch (t: Throwable) {
                            failure = t
                            break
                        }
                    }
                    // On success the zip is closed here; on failure it is closed in the block
                    // further down, before the throw.
                    if (failure == null) {
                        try {
                            zip?.close()
                        } catch (ioe: IOException) {
                        }
                    }
                }
                if (failure == null && entry == null) {
                    // No entry found: builds a StateError that lists the searched ABIs and the
                    // libraries actually present, then catches it at once so it goes through the
                    // same failure path.
                    failure = try {
                        val found = try {
                            Toolkit.listAvailableLibraries(context, libName)
                        } catch (ex: Exception) {
                            // If listing the libraries fails, the exception text takes the place
                            // of the list in the message.
                            arrayOf(ex.toString())
                        }
                        throw StateError(
                            "Could not find '" + libName + "'. Looked for: " + Arrays.toString(abis) +
                                ", but only found: " + Arrays.toString(found) + "."
                        )
                    } catch (t: Throwable) {
                        t
                    }
                }
                if (failure != null) {
                    if (entry != null) {
                        try {
                            (entry.zipFile as ZipFile?)?.close()
                        } catch (ioe: IOException) {
                        }
                    }
                    throw failure
                }
            }
            // Loads by absolute path, which bypasses the normal library search path.
            System.load(file.absolutePath)
            loaded.add("navermap")
            formatDiscard("%s (%s) was re-linked!", "navermap", null)
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 21 prints session info: source is the video track, helper the audio track and
            // extra the rtpmap entry; the session id always prints as null.
            21 -> "SDPInfo{mSessionId='null', mVideoTrack='" + (source as String?) + "', mAudioTrack='" +
                (helper as String?) + "', mRtpMap='" + (extra as RtpMapEntry?) + "'}"
            else -> super.toString()
        }
    }

    override fun requestPermission() {
    }

    fun parentConnection(): ScrollConnection? {
        // The connection in source also serves as the LocalReader that looks up the parent scroll
        // connection; a null source gives no parent.
        val node: LocalReader? = source as ScrollConnection?
        return if (node != null) node.read(ScrollLocals.PARENT) as ScrollConnection? else null
    }
}
