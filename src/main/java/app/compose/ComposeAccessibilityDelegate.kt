package app.compose

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import app.contentcapture.ContentCaptureSessionWrapper
import bridge.LiveNode
import bridge.NodeSnapshot
import bridge.ScrollObservation
import semantics.SemanticLayout
import semantics.SemanticNode
import sets.CompactSet

/**
 * The accessibility and content-capture side of a compose host view: while the [host] is attached
 * it follows the system's accessibility and touch-exploration state through [stateListener] and
 * [touchListener] and holds the view's content-capture session; [runnable] is the check it posts
 * on the host, removed on detach (AttachStateListener type 3).
 */
class ComposeAccessibilityDelegate(
    @JvmField val host: View,
    @JvmField val runnable: Runnable,
) {
    @JvmField
    val accessibilityManager: AccessibilityManager =
        host.context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

    /** Whether accessibility services are on, as last reported. */
    @JvmField
    var accessibilityEnabled: Boolean = accessibilityManager.isEnabled

    /** Whether touch exploration is on, as last reported. */
    @JvmField
    var touchExplorationEnabled: Boolean = accessibilityManager.isTouchExplorationEnabled

    @JvmField
    val stateListener = AccessibilityManager.AccessibilityStateChangeListener { enabled ->
        accessibilityEnabled = enabled
    }

    @JvmField
    val touchListener = AccessibilityManager.TouchExplorationStateChangeListener { enabled ->
        touchExplorationEnabled = enabled
    }

    @JvmField
    var contentCapture: ContentCaptureSessionWrapper? = null

    // The semantics change check ([runnable], AuthRetryTask kind 19) compares the tree with the
    // snapshots below and reports the differences.

    /** Set while a change check is pending or running. */
    @JvmField
    var checkingForChanges = false

    /** The scroll state watched for each scrollable node. */
    @JvmField
    val scrollScopes = ArrayList<ScrollObservation>()

    /** Each node as last reported, by id. */
    @JvmField
    val previousSnapshots = HashMap<Int, NodeSnapshot>()

    /** Ids of the nodes that are panes (have a pane title) as last reported. */
    @JvmField
    val paneNodeIds = CompactSet<Int>(0)

    private val composeHost: ComposeHostView
        get() = host as ComposeHostView

    private var rootSnapshot: NodeSnapshot? = null

    /** The root as last reported; before the first check, the root as it is now. */
    var previousRootSnapshot: NodeSnapshot
        get() = rootSnapshot ?: NodeSnapshot(composeHost.semanticsOwner.rootNode(), currentNodes()).also { rootSnapshot = it }
        set(value) {
            rootSnapshot = value
        }

    /** The virtual id of the node that holds accessibility focus (Int.MIN_VALUE: none). */
    @JvmField
    var focusedVirtualViewId: Int = Int.MIN_VALUE

    /** The node info last given out for the focused node, whose bounds follow a scroll. */
    @JvmField
    var currentlyFocusedNodeInfo: android.view.accessibility.AccessibilityNodeInfo? = null

    /** Scroll ranges of the nodes (by virtual id) that scrolled and whose event is still to send. */
    @JvmField
    val pendingHorizontalScrollEvents = HashMap<Int, semantics.ScrollRange>()

    @JvmField
    val pendingVerticalScrollEvents = HashMap<Int, semantics.ScrollRange>()

    /** Runs when a watched scroll position changes: reports the scroll of that node. */
    @JvmField
    val scrollObserverCallback: (ScrollObservation) -> Unit = { scope -> sendScrollEvent(scope) }

    private var pendingTraversedEvent: AccessibilityEvent? = null
    private var pendingTraversedNodeId = -1
    private var pendingTraversedTime = 0L

    fun isAccessibilityOn(): Boolean = accessibilityEnabled

    /** The nodes of the tree now, by id. */
    fun currentNodes(): Map<Int, LiveNode> {
        val nodes = LinkedHashMap<Int, LiveNode>()
        fun add(node: SemanticNode) {
            nodes[node.id] = LiveNode(node)
            node.children.forEach { add(it) }
        }
        add(composeHost.semanticsOwner.rootNode())
        return nodes
    }

    /** The id the platform knows node [id] by: the root is the host view itself. */
    fun toVirtualId(id: Int): Int = if (id == composeHost.semanticsOwner.rootNode().id) View.NO_ID else id

    fun createEvent(virtualId: Int, eventType: Int): AccessibilityEvent {
        val event = AccessibilityEvent.obtain(eventType)
        event.isEnabled = true
        event.className = "android.view.View"
        event.packageName = host.context.packageName
        event.setSource(host, virtualId)
        return event
    }

    fun createSelectionEvent(virtualId: Int, fromIndex: Int?, toIndex: Int?, itemCount: Int?, text: CharSequence?): AccessibilityEvent {
        val event = createEvent(virtualId, AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED)
        if (fromIndex != null) event.fromIndex = fromIndex
        if (toIndex != null) event.toIndex = toIndex
        if (itemCount != null) event.itemCount = itemCount
        if (text != null) event.text.add(text)
        return event
    }

    /** Hands [event] to the host's parent; nothing is sent while accessibility is off. */
    fun sendEvent(event: AccessibilityEvent): Boolean {
        if (!isAccessibilityOn()) return false
        return host.parent?.requestSendAccessibilityEvent(host, event) ?: false
    }

    fun sendEventForVirtualView(virtualId: Int, eventType: Int, contentChangeType: Int?, contentDescription: List<String>?): Boolean {
        if (virtualId == Int.MIN_VALUE || !isAccessibilityOn()) return false
        val event = createEvent(virtualId, eventType)
        if (contentChangeType != null) event.contentChangeTypes = contentChangeType
        if (contentDescription != null) event.contentDescription = contentDescription.joinToString(",")
        return sendEvent(event)
    }

    fun sendEventWithDescription(virtualId: Int, eventType: Int, contentChangeType: Int?, contentDescription: List<String>): Boolean =
        sendEventForVirtualView(virtualId, eventType, contentChangeType, contentDescription)

    /** Reports a pane of node [id] appearing, changing or going, with its [title]. */
    fun sendPaneChange(id: Int, title: String?, contentChangeType: Int) {
        val event = createEvent(toVirtualId(id), AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED)
        event.contentChangeTypes = contentChangeType
        if (title != null) event.text.add(title)
        sendEvent(event)
    }

    /** Tells content capture that the text of node [id] is now [text]. */
    fun notifyTextChanged(id: Int, text: String) {
        val capture = contentCapture ?: return
        if (Build.VERSION.SDK_INT < 29) return
        val parentId = host.autofillId ?: return
        capture.session.notifyViewTextChanged(capture.session.newAutofillId(parentId, id.toLong()), text)
    }

    /** Sends a pending text-traversal event of node [nodeId] that is less than a second old. */
    fun handleSelectionChanged(nodeId: Int) {
        val event = pendingTraversedEvent ?: return
        if (pendingTraversedNodeId == nodeId && SystemClock.uptimeMillis() - pendingTraversedTime <= 1000) {
            sendEvent(event)
        }
        pendingTraversedEvent = null
    }

    /** Reports that the nodes below [layoutNode] changed. */
    fun notifySubtreeChanged(layoutNode: SemanticLayout) {
        sendEventForVirtualView(
            toVirtualId(layoutNode.semanticsId), AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED,
            AccessibilityEvent.CONTENT_CHANGE_TYPE_SUBTREE, null
        )
    }

    /** Reports each node below [node] whose set of children differs from [snapshot]. */
    fun sendAccessibilitySubtreeChanges(node: SemanticNode, snapshot: NodeSnapshot) {
        val childIds = node.children.map { it.id }.toSet()
        if (childIds != snapshot.childIds) {
            notifySubtreeChanged(node.layoutNode)
            return
        }
        for (child in node.children) {
            val old = previousSnapshots[child.id] ?: continue
            sendAccessibilitySubtreeChanges(child, old)
        }
    }

    /** Tells content capture which nodes below [node] went away since [snapshot]. */
    fun sendCaptureSubtreeChanges(node: SemanticNode, snapshot: NodeSnapshot) {
        val capture = contentCapture ?: return
        if (Build.VERSION.SDK_INT < 29) return
        val parentId = host.autofillId ?: return
        val childIds = node.children.map { it.id }.toSet()
        for (gone in snapshot.childIds) {
            if (gone !in childIds) capture.session.notifyViewDisappeared(capture.session.newAutofillId(parentId, gone.toLong()))
        }
        for (child in node.children) {
            val old = previousSnapshots[child.id] ?: continue
            sendCaptureSubtreeChanges(child, old)
        }
    }

    /**
     * The screen rectangle of [node]: its bounds in the host view moved by where the host is on
     * screen, widened to whole pixels.
     */
    fun boundsInScreen(node: LiveNode): android.graphics.Rect {
        val bounds = node.node.layoutNode.boundsInRoot()
        val location = IntArray(2)
        host.getLocationOnScreen(location)
        return android.graphics.Rect(
            kotlin.math.floor(bounds.left + location[0]).toInt(),
            kotlin.math.floor(bounds.top + location[1]).toInt(),
            kotlin.math.ceil(bounds.right + location[0]).toInt(),
            kotlin.math.ceil(bounds.bottom + location[1]).toInt()
        )
    }

    private fun sendScrollEvent(scope: ScrollObservation) {
        if (!scrollScopes.contains(scope)) return
        val event = createEvent(toVirtualId(scope.semanticsNodeId), AccessibilityEvent.TYPE_VIEW_SCROLLED)
        scope.horizontalRange?.let {
            event.scrollX = it.value().toInt()
            event.maxScrollX = it.maxValue().toInt()
        }
        scope.verticalRange?.let {
            event.scrollY = it.value().toInt()
            event.maxScrollY = it.maxValue().toInt()
        }
        sendEvent(event)
    }

    companion object {
        /** [sendEventForVirtualView] without a content description. */
        @JvmStatic
        fun sendEventWithDefaults(
            delegate: ComposeAccessibilityDelegate, virtualId: Int, eventType: Int, contentChangeType: Int?, defaults: Int
        ): Boolean = delegate.sendEventForVirtualView(virtualId, eventType, contentChangeType, null)

        /** [text] cut to at most 100000 characters, without splitting a surrogate pair. */
        @JvmStatic
        fun trimText(text: CharSequence): CharSequence {
            val size = 100000
            if (text.length <= size) return text
            var end = size
            if (Character.isHighSurrogate(text[end - 1]) && Character.isLowSurrogate(text[end])) end--
            return text.subSequence(0, end)
        }
    }
}
