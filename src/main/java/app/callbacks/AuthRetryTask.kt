/*
 * Runs one of many deferred actions chosen by an integer code, each of which casts a single stored
 * payload to the type that code expects and acts on it. Most codes make one call; a few hold the
 * real work. Code 3 rebuilds an Activity, with a reflective relaunch path on older Android. Code
 * 19 compares the current semantics tree against the snapshots kept from the last pass and sends
 * the matching accessibility and content-capture events. Code 20 loads emoji font metadata and
 * reports the outcome to a callback under a lock. The object keeps no state of its own beyond the
 * code and the payload.
 */
package app.callbacks

import android.app.Activity
import android.os.Build
import android.os.Trace
import android.view.MotionEvent
import android.view.accessibility.AccessibilityEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleState
import app.compose.ComposeAccessibilityDelegate as AccessibilityBridge
import bridge.BridgeHelpers
import app.compose.ComposeHostView
import bridge.NodeSnapshot
import bridge.ScrollObservation as ScrollScope
import collections.ListExtras
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.timepicker.ly_2
import com.ixdenix.ags.ui.work.WorkFragment
import com.mapbox.maps.NativeObserver
import com.mapbox.maps.Task
import com.mapbox.maps.plugin.locationcomponent.DefaultLocationProvider
import com.mapbox.maps.plugin.scalebar.ScaleBarImpl
import com.mapbox.maps.renderer.MapboxRenderer
import com.selrevio.imagetransmission.camera.RecordStateListener
import deferred.DeferredTask
import emoji.FontMetadataLoader
import app.popup.PopupConfig
import fantastic.doubleconnection
import fragment.PendingRestore
import app.blocks.ui.SwitchLambda2
import mapping.BufferMapper
import androidx.emoji2.text.MetadataRepo
import recreate.RecreateSupport
import recreate.RecreateWatcher
import refresh.ReloadScheduler
import callbacks.ActivityHolder
import accessibility.NodeAction
import message.NodeRole
import semantics.ScrollRange
import semantics.SemanticActions
import semantics.SemanticNode
import semantics.SemanticProps
import sets.CompactSet
import sets.CompactSetIterator
import app.action.SheetAnimationHelper
import strings.TextJoin
import text.PackedRange
import text.RichText
import typeface.TypefaceSupport

/**
 * Pairs an action code with the object that action works on, so one Runnable type can be queued on
 * a handler for every case; the caller must pass the payload type that matches the code.
 */
class AuthRetryTask(
    @JvmField val kind: Int,
    @JvmField val payload: Any?
) : Runnable {
    /**
     * Any code not listed below falls to the final branch, which treats the payload as a
     * SheetAnimationHelper; a payload of the wrong type for its code fails its cast with
     * ClassCastException.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Code 0 notifies the observers with true no matter what state the payload is in.
                val radioObserverCtrl = payload as ObservationHandler
                radioObserverCtrl.notifyAllObservers(true)
            }

            1 -> {
                val radioObserverCtrl = payload as MaskObserver
                // The popup state is read once and reused, so the value sent to the observers and
                // the value stored are the same even if the state changes in between.
                val popupShowing = radioObserverCtrl.radio.isPopupShowing()
                radioObserverCtrl.notifyAllObservers(popupShowing)
                // The state is stored only after the observers have been notified.
                radioObserverCtrl.lastPopupShowing = popupShowing
            }

            2-> {
                com.galbedex.rcsdk.e.e_2.d(payload as com.galbedex.rcsdk.e.e_2)
            }
            3 -> {
                val host = payload as Activity
                // An Activity that is already finishing is left alone, so no recreate or relaunch
                // is tried.
                if (!host.isFinishing) {
                    val sdk = Build.VERSION.SDK_INT
                    if (sdk >= Build.VERSION_CODES.P) {
                        // 如果设备运行 Android 9 或更高版本，则调用 recreate() 重建 Activity
                        host.recreate()
                    } else {
                        // 旧版设备：先尝试通过反射让 ActivityThread 重新启动 Activity，失败时再调用 recreate()
                        val isOreo = sdk == 26 || sdk == 27
                        // The relaunch method is needed only on API 26 and 27; on other pre-P
                        // levels the reflective path needs just one of the two perform-stop
                        // methods. For example, on API 25 with performStopMethod present, the path
                        // is tried even when relaunchMethod is null.
                        val relaunchMethod = RecreateSupport.relaunchMethod
                        if ((!isOreo || relaunchMethod != null) &&
                            (RecreateSupport.performStopMethod != null || RecreateSupport.performStopFallbackMethod != null)
                        ) {
                            try {
                                // Both the token and the activity thread are read through
                                // reflection from the Activity; if either is null the code leaves
                                // the try block and falls back to the plain recreate below.
                                val token = RecreateSupport.tokenField.get(host)
                                if (token != null) {
                                    val activityThread = RecreateSupport.activityThreadField.get(host)
                                    if (activityThread != null) {
                                        val application = host.application
                                        val watcher = RecreateWatcher(host)
                                        // The watcher is registered on the Application before the
                                        // relaunch starts, so it receives the lifecycle callbacks
                                        // the relaunch triggers.
                                        application.registerActivityLifecycleCallbacks(watcher)
                                        val handler = RecreateSupport.mainHandler
                                        // Both DeferredTask posts go through the same main
                                        // handler, so they are queued in the order they are
                                        // posted: the token task first, then the one posted from
                                        // the finally block.
                                        handler.post(DeferredTask(watcher, 6, token))
                                        try {
                                            if (isOreo) {
                                                // The trailing arguments are passed positionally to
                                                // the reflected method, so their count and order
                                                // must match the signature found on the device.
                                                relaunchMethod!!.invoke(
                                                    activityThread, token, null, null, 0, false, null, null, false, false
                                                )
                                            } else {
                                                host.recreate()
                                            }
                                        } finally {
                                            // Posted from finally so the task with the application
                                            // and the watcher is queued even when the relaunch
                                            // call throws.
                                            handler.post(DeferredTask(application, 7, watcher))
                                        }
                                        // Returning here skips the plain recreate below, so a
                                        // successful reflective path does not rebuild the Activity
                                        // a second time.
                                        return
                                    }
                                }
                            } catch (e: Throwable) {
                                // 反射失败时退回下方的 recreate()
                            }
                        }
                        // Reached when the reflective requirements are missing, a reflected field
                        // is null, or an exception escapes the reflective block.
                        host.recreate()
                    }
                }
            }

            4-> {
                com.galbedex.rcsdk.h.d_2.e(payload as com.galbedex.rcsdk.h.d_2)
            }
            5 -> {
                com.galbedex.rcsdk.k.n_2.d(payload as com.galbedex.rcsdk.k.n_2)
            }
            6-> {
                val owner = payload as ProcessLifecycleState
                // Both counters are read from the process lifecycle state, which the code treats
                // as a count of resumed and started activities where zero means none remain.
                val resumedCount = owner.resumedCounter
                val registry = owner.registry
                // ON_PAUSE is dispatched only when resumedCounter is 0, and pauseSent records that it
                // happened. ON_STOP then needs both startedCounter at 0 and a recorded pause, so STOP
                // never comes before PAUSE. stopSent marks that STOP was sent.
                if (resumedCount == 0) {
                    owner.pauseSent = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    // stopSent is set only after ON_STOP has been handed to the registry.
                    owner.stopSent = true
                }
            }
            7 ->{
                (payload as ly_2).else_()
            }
            8 -> {
                // The payload must be an Exception; it is passed on as is.
                NativeObserver.rethrowError(payload as Exception)
            }
            9 -> {
                DefaultLocationProvider.retryLocationUpdates(payload as DefaultLocationProvider)
            }
            10 -> {
                (payload as ScaleBarImpl).requestLayout()
            }
            11 -> {
                MapboxRenderer.runTask(payload as Task)
            }
            12 -> {
                val listener = payload as RecordStateListener
                // Tells the recording listener that its data was lost; no other state is touched
                // here.
                listener.onRecordDataLost()
            }
            13 ->{
                // 该回调的监听器始终为空，因此这里只会抛出异常
                throw NullPointerException("\$listener")
            }
            14-> {
                (payload as ActivityHolder).invalidateOptionsMenu()
            }
            15 -> {
                val config = payload as PopupConfig
                // The pending action is cleared only after it has run, so if run() throws, the
                // action stays set.
                val pending = config.pendingAction
                if (pending != null) {
                    pending.run()
                    config.pendingAction = null
                }
            }
            16->{
                doubleconnection.runScheduled(payload as doubleconnection)
            }
            17-> {
                val fragment = payload as WorkFragment
                val popup = fragment.workDialog
                // The dialog is dismissed only if one exists, and the field is cleared in both
                // cases.
                popup?.dismiss()
                fragment.workDialog = null
            }
            18->{
                val hostView = payload as ComposeHostView
                // The pending flag is cleared before the check below, so it stays cleared even
                // when that check throws.
                hostView.hoverExitPending = false
                // A stored motion event is required here; its absence throws a
                // NullPointerException.
                val event = hostView.lastMotionEvent!!
                // The stored event must still be a hover exit; any other action means it was
                // replaced, and this is treated as an illegal state rather than sent.
                if (event.actionMasked != MotionEvent.ACTION_HOVER_EXIT) {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
                }
                hostView.sendHoverExit(event)
            }
            19->{
                // 比较语义树的前后快照并发送无障碍事件
                val bridge = payload as AccessibilityBridge
                val hostView = bridge.host as ComposeHostView
                // Layout is refreshed before the semantics tree is read, so the comparison below
                // sees current nodes.
                hostView.refreshLayout(true)
                val enabled = bridge.isAccessibilityOn()
                if (enabled) {
                    // Both subtree diffs start from the root and compare against the same previous
                    // root snapshot; accessibility events go out only when accessibility is on,
                    // and capture events only when a content-capture target exists.
                    bridge.sendAccessibilitySubtreeChanges(hostView.semanticsOwner.rootNode(), bridge.previousRootSnapshot)
                }
                if (bridge.contentCapture != null) {
                    bridge.sendCaptureSubtreeChanges(hostView.semanticsOwner.rootNode(), bridge.previousRootSnapshot)
                }
                val currentNodes = bridge.currentNodes()
                val scrollScopes = bridge.scrollScopes
                // The old scroll scopes are copied before the list is cleared, so scopes for nodes
                // that still scroll can be found and reused while the list is rebuilt during this
                // pass.
                val oldScrollScopes = ArrayList(scrollScopes)
                scrollScopes.clear()
                val previousSnapshots = bridge.previousSnapshots
                for (id in currentNodes.keys) {
                    val oldSnapshot = previousSnapshots[id]
                    // Every key taken from currentNodes must map to an entry; a missing entry
                    // throws.
                    val node = currentNodes[id]?.node ?: throw IllegalStateException("no value for specified key")
                    val config = node.unmergedConfig
                    val nodeId = node.id
                    val props = config.props
                    // A node with no snapshot from the last pass is new: only a text-change notice
                    // is sent for it, one per TEXT entry, and the property comparison is skipped.
                    if (oldSnapshot == null) {
                        for (entry in config) {
                            if (entry.key == SemanticProps.TEXT) {
                                val texts = props[SemanticProps.TEXT] as List<*>?
                                val text = if (texts != null) ListExtras.firstOrNull(texts) as RichText? else null
                                bridge.notifyTextChanged(nodeId, text.toString())
                            }
                        }
                        continue
                    }
                    var propertyChanged = false
                    val oldConfig = oldSnapshot.config
                    for (entry in config) {
                        val isNewScope: Boolean
                        // Each scroll key puts its scope back into the rebuilt list, reusing the
                        // old scope for this id if one exists and making a new one otherwise.
                        if (entry.key == SemanticProps.HORIZONTAL_SCROLL || entry.key == SemanticProps.VERTICAL_SCROLL) {
                            var scope = BridgeHelpers.findScrollScope(id, oldScrollScopes)
                            if (scope != null) {
                                isNewScope = false
                            } else {
                                scope = ScrollScope(id, scrollScopes)
                                isNewScope = true
                            }
                            scrollScopes.add(scope)
                        } else {
                            isNewScope = false
                        }
                        val oldProps = oldConfig.props
                        // An entry whose value equals the old one is skipped, unless it made a new
                        // scroll scope, which must still be set up below.
                        if (!isNewScope && entry.value == oldProps[entry.key]) {
                            continue
                        }
                        val changedKey = entry.key
                        when {
                            changedKey == SemanticProps.TEXT -> {
                                val oldTexts = oldProps[SemanticProps.TEXT] as List<*>?
                                val oldText = if (oldTexts != null) ListExtras.firstOrNull(oldTexts) as RichText? else null
                                val newTexts = props[SemanticProps.TEXT] as List<*>?
                                val newText = if (newTexts != null) ListExtras.firstOrNull(newTexts) as RichText? else null
                                // A text event is sent only when the first text element differs,
                                // even if other elements in the list changed.
                                if (oldText != newText) {
                                    bridge.notifyTextChanged(nodeId, newText.toString())
                                }
                            }
                            changedKey == SemanticProps.PANE_TITLE -> {
                                val title = entry.value as String
                                // A title change is announced with 8 only when the old snapshot
                                // already had a title; a pane that newly gets a title is announced
                                // further down with 16.
                                if (oldProps.containsKey(SemanticProps.PANE_TITLE)) {
                                    bridge.sendPaneChange(id, title, 8)
                                }
                            }
                            changedKey == SemanticProps.STATE_DESCRIPTION || changedKey == SemanticProps.TOGGLE_STATE -> {
                                // State and toggle changes send two events for the node: one with
                                // change value 64 and one with 0.
                                AccessibilityBridge.sendEventWithDefaults(bridge, bridge.toVirtualId(id), 2048, 64, 8)
                                AccessibilityBridge.sendEventWithDefaults(bridge, bridge.toVirtualId(id), 2048, 0, 8)
                            }
                            changedKey == SemanticProps.PROGRESS_INFO -> {
                                AccessibilityBridge.sendEventWithDefaults(bridge, bridge.toVirtualId(id), 2048, 64, 8)
                                AccessibilityBridge.sendEventWithDefaults(bridge, bridge.toVirtualId(id), 2048, 0, 8)
                            }
                            changedKey == SemanticProps.SELECTED -> {
                                val layoutNode = node.layoutNode
                                // The role is read from config(), not from the unmerged config
                                // used elsewhere in this loop.
                                val role = node.config().props[SemanticProps.ROLE] as Int?
                                // Role 4 is a tab: its selection is announced with the tab's text.
                                if (role != null && NodeRole.same(role, 4)) {
                                    if (node.config().props[SemanticProps.SELECTED] == true) {
                                        val event = bridge.createEvent(bridge.toVirtualId(id), 4)
                                        // A second node is built over the same layout node and
                                        // unmerged config with true as its second argument; its
                                        // description and text lists are joined with commas, so a
                                        // text list of "Home" and "1" gives "Home,1".
                                        val mergedNode = SemanticNode(node.modifierNode, true, layoutNode, config)
                                        val descriptions = mergedNode.config().props[SemanticProps.CONTENT_DESCRIPTION] as List<*>?
                                        val description = if (descriptions != null) TextJoin.join(",", descriptions) else null
                                        val texts = mergedNode.config().props[SemanticProps.TEXT] as List<*>?
                                        val text = if (texts != null) TextJoin.join(",", texts) else null
                                        if (description != null) {
                                            event.contentDescription = description
                                        }
                                        if (text != null) {
                                            event.text.add(text)
                                        }
                                        bridge.sendEvent(event)
                                    } else {
                                        // A tab that lost its selection gets only the plain
                                        // content-change event.
                                        AccessibilityBridge.sendEventWithDefaults(bridge, bridge.toVirtualId(id), 2048, 0, 8)
                                    }
                                } else {
                                    // Selection on anything that is not a tab is reported like a
                                    // state change.
                                    AccessibilityBridge.sendEventWithDefaults(bridge, bridge.toVirtualId(id), 2048, 64, 8)
                                    AccessibilityBridge.sendEventWithDefaults(bridge, bridge.toVirtualId(id), 2048, 0, 8)
                                }
                            }
                            changedKey == SemanticProps.CONTENT_DESCRIPTION -> {
                                bridge.sendEventWithDescription(bridge.toVirtualId(id), 2048, 4, entry.value as List<String>)
                            }
                            changedKey == SemanticProps.EDITABLE_TEXT -> {
                                // The detailed text-change event is built only for nodes that
                                // expose SET_TEXT; others get the single event with change value 2
                                // further down.
                                if (props.containsKey(SemanticActions.SET_TEXT)) {
                                    val oldText: CharSequence = oldProps[SemanticProps.EDITABLE_TEXT] as RichText? ?: ""
                                    val newText: CharSequence = props[SemanticProps.EDITABLE_TEXT] as RichText? ?: ""
                                    val trimmedText = AccessibilityBridge.trimText(newText)
                                    val oldLength = oldText.length
                                    val newLength = newText.length
                                    val minLength = if (oldLength > newLength) newLength else oldLength
                                    var startCount = 0
                                    // Counts the shared prefix. Old "cat" and new "cart" match on
                                    // "ca", so startCount is 2.
                                    while (startCount < minLength && oldText[startCount] == newText[startCount]) {
                                        startCount++
                                    }
                                    var endCount = 0
                                    // Counts the shared suffix, limited to minLength - startCount
                                    // so it never overlaps the prefix. For "cat" and "cart" the
                                    // limit is 1 and both end in "t", so endCount is 1.
                                    while (endCount < minLength - startCount &&
                                        oldText[oldLength - 1 - endCount] == newText[newLength - 1 - endCount]
                                    ) {
                                        endCount++
                                    }
                                    // The changed span lies between prefix and suffix: for "cat"
                                    // to "cart", removedCount is 3 - 1 - 2 = 0 and addedCount is 4
                                    // - 1 - 2 = 1, starting at index 2.
                                    val removedCount = oldLength - endCount - startCount
                                    val addedCount = newLength - endCount - startCount
                                    val oldNode = oldSnapshot.node
                                    // A password transition is detected when the PASSWORD property
                                    // appears on or disappears from a node that had SET_TEXT in
                                    // its old unmerged config.
                                    val becamePassword = oldNode.unmergedConfig.props.containsKey(SemanticActions.SET_TEXT) &&
                                        !oldNode.config().props.containsKey(SemanticProps.PASSWORD) &&
                                        node.config().props.containsKey(SemanticProps.PASSWORD)
                                    val leftPassword = oldNode.unmergedConfig.props.containsKey(SemanticActions.SET_TEXT) &&
                                        oldNode.config().props.containsKey(SemanticProps.PASSWORD) &&
                                        !node.config().props.containsKey(SemanticProps.PASSWORD)
                                    val event: AccessibilityEvent
                                    if (!becamePassword && !leftPassword) {
                                        event = bridge.createEvent(bridge.toVirtualId(id), 16)
                                        event.fromIndex = startCount
                                        event.removedCount = removedCount
                                        event.addedCount = addedCount
                                        event.beforeText = oldText
                                        event.text.add(trimmedText)
                                    } else {
                                        // When the password state flips, a selection-style event
                                        // for the whole new length is sent instead of a diff.
                                        event = bridge.createSelectionEvent(bridge.toVirtualId(id), 0, 0, newLength, trimmedText)
                                    }
                                    // Set for both event kinds before sending.
                                    event.className = "android.widget.EditText"
                                    bridge.sendEvent(event)
                                    if (becamePassword || leftPassword) {
                                        // The same event object is sent again with indices from
                                        // the packed selection range: the high 32 bits give the
                                        // start and the low 32 bits the end.
                                        val range = (config.require(SemanticProps.TEXT_SELECTION_RANGE) as PackedRange).value
                                        event.fromIndex = (range shr 32).toInt()
                                        event.toIndex = (range and 0xffffffffL).toInt()
                                        bridge.sendEvent(event)
                                    }
                                    // Moves on to the next entry, so the single event with change
                                    // value 2 below is not sent as well.
                                    continue
                                }
                                AccessibilityBridge.sendEventWithDefaults(bridge, bridge.toVirtualId(id), 2048, 2, 8)
                            }
                            changedKey == SemanticProps.TEXT_SELECTION_RANGE -> {
                                val editable = props[SemanticProps.EDITABLE_TEXT] as RichText?
                                val text = editable?.text ?: ""
                                val range = config.require(SemanticProps.TEXT_SELECTION_RANGE) as PackedRange
                                val virtualId = bridge.toVirtualId(id)
                                // The packed value 0x0000000300000007 gives a selection from 3 to
                                // 7.
                                val packed = range.value
                                bridge.sendEvent(
                                    bridge.createSelectionEvent(
                                        virtualId,
                                        (packed shr 32).toInt(),
                                        (packed and 0xffffffffL).toInt(),
                                        text.length,
                                        AccessibilityBridge.trimText(text)
                                    )
                                )
                                // Called after the selection event has been sent.
                                bridge.handleSelectionChanged(nodeId)
                            }
                            changedKey == SemanticProps.HORIZONTAL_SCROLL || changedKey == SemanticProps.VERTICAL_SCROLL -> {
                                bridge.notifySubtreeChanged(node.layoutNode)
                                // The scope is always in the rebuilt list here, because the scroll
                                // branch at the top of the entry loop added it for this same id.
                                val scope = BridgeHelpers.findScrollScope(id, scrollScopes)!!
                                scope.horizontalRange = props[SemanticProps.HORIZONTAL_SCROLL] as ScrollRange?
                                scope.verticalRange = props[SemanticProps.VERTICAL_SCROLL] as ScrollRange?
                                if (scope.allScopes.contains(scope)) {
                                    hostView.snapshotObserver.observe(scope, bridge.scrollObserverCallback, SwitchLambda2(scope, 15, bridge))
                                }
                            }
                            changedKey == SemanticProps.FOCUSED -> {
                                if (entry.value as Boolean) {
                                    // A focus-gained event is sent only when the value is true;
                                    // the content-change event below is sent either way.
                                    bridge.sendEvent(bridge.createEvent(bridge.toVirtualId(nodeId), 8))
                                }
                                AccessibilityBridge.sendEventWithDefaults(bridge, bridge.toVirtualId(nodeId), 2048, 0, 8)
                            }
                            changedKey == SemanticActions.CUSTOM_ACTIONS -> {
                                val newActions = config.require(SemanticActions.CUSTOM_ACTIONS) as List<*>
                                val oldActions = oldProps[SemanticActions.CUSTOM_ACTIONS] as List<*>?
                                if (oldActions == null) {
                                    // With no old list, only a non-empty new list counts as a
                                    // change.
                                    if (newActions.isNotEmpty()) {
                                        propertyChanged = true
                                    }
                                    continue
                                }
                                // 非空列表在这里总会转换失败
                                val newLabels = LinkedHashSet<Any?>()
                                if (newActions.size > 0) {
                                    newActions[0]!!
                                    throw ClassCastException()
                                }
                                val oldLabels = LinkedHashSet<Any?>()
                                if (oldActions.size > 0) {
                                    oldActions[0]!!
                                    throw ClassCastException()
                                }
                                propertyChanged = !(newLabels.containsAll(oldLabels) && oldLabels.containsAll(newLabels))
                            }
                            entry.value is NodeAction -> {
                                val action = entry.value as NodeAction
                                val oldValue = oldProps[entry.key]
                                // Actions count as the same when they are the same instance, or
                                // when they share a label and either both have a callback or
                                // neither does. For example, equal labels with an old null
                                // callback and a new non-null one count as a change.
                                val sameAction = if (action !== oldValue) {
                                    if (oldValue is NodeAction && action.label == oldValue.label) {
                                        val oldCallback = oldValue.action
                                        val newCallback = action.action
                                        (newCallback != null || oldCallback == null) && (newCallback == null || oldCallback != null)
                                    } else {
                                        false
                                    }
                                } else {
                                    true
                                }
                                propertyChanged = !sameAction
                            }
                            else -> {
                                // Any other changed property counts as a change for the single
                                // event at the end.
                                propertyChanged = true
                            }
                        }
                    }
                    if (!propertyChanged) {
                        // Even with no changed values, a key that was in the old config but is
                        // gone from the new one counts as a change.
                        for (entry in oldConfig) {
                            if (!node.config().props.containsKey(entry.key)) {
                                propertyChanged = true
                                break
                            }
                        }
                    }
                    if (propertyChanged) {
                        // Only one content-change event is sent per node, however many of its
                        // properties changed.
                        AccessibilityBridge.sendEventWithDefaults(bridge, bridge.toVirtualId(id), 2048, 0, 8)
                    }
                }
                val removedPanes = CompactSet<Int>(0)
                val paneIds = bridge.paneNodeIds
                // Each tracked pane whose node is gone or no longer has a title is announced as
                // closed with 32, using the title from its old snapshot, or null if there is no
                // snapshot.
                val paneIterator = CompactSetIterator(paneIds)
                while (paneIterator.hasNext()) {
                    val id = (paneIterator.next() as Number).toInt()
                    val node = bridge.currentNodes()[id]?.node
                    if (node != null && node.config().props.containsKey(SemanticProps.PANE_TITLE)) {
                        continue
                    }
                    removedPanes.add(id)
                    val snapshot = previousSnapshots[id]
                    val title = if (snapshot != null) snapshot.config.props[SemanticProps.PANE_TITLE] as String? else null
                    bridge.sendPaneChange(id, title, 32)
                }
                val removedCount = removedPanes.count
                // The closed ids are removed only after iteration has finished, so the set is not
                // changed while it is being walked.
                for (i in 0 until removedCount) {
                    paneIds.remove(removedPanes.elements[i])
                }
                // The snapshots are rebuilt from the current tree, so the next pass compares
                // against this one.
                previousSnapshots.clear()
                for (entry in bridge.currentNodes().entries) {
                    // add returns true only for an id not already tracked, so each pane is
                    // announced as opened with 16 once, when it first appears.
                    if (entry.value.node.config().props.containsKey(SemanticProps.PANE_TITLE) && paneIds.add(entry.key)) {
                        bridge.sendPaneChange(
                            entry.key,
                            entry.value.node.unmergedConfig.require(SemanticProps.PANE_TITLE) as String?,
                            16
                        )
                    }
                    previousSnapshots[entry.key] = NodeSnapshot(entry.value.node, bridge.currentNodes())
                }
                bridge.previousRootSnapshot = NodeSnapshot(hostView.semanticsOwner.rootNode(), bridge.currentNodes())
                // Clearing the flag marks the end of this comparison pass.
                bridge.checkingForChanges = false
            }
            20 -> {
                val loader = payload as FontMetadataLoader
                // A loader whose callback is already null returns without fetching and without
                // calling cleanUp.
                synchronized(loader.lock) {
                    if (loader.callback == null) {
                        return
                    }
                }
                val failure = try {
                    val fontResult = loader.fetchFont()
                    val resultCode = fontResult.resultCode
                    if (resultCode == 2) {
                        // 结果码为 2 时仅获取一次锁
                        synchronized(loader.lock) {}
                    }
                    // Any result code other than 0 becomes a failure, and the code is included in
                    // the message.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    // Each beginSection is paired with an endSection in a finally block, so the
                    // trace sections stay balanced when creation throws.
                    Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                    val metadata = try {
                        val context = loader.context
                        loader.fontHelper!!
                        val typeface = TypefaceSupport.impl.create(context, arrayOf(fontResult), 0)
                        val buffer = BufferMapper.map(loader.context, fontResult.uri)
                        // Both the mapped file buffer and the typeface are needed to build the
                        // metadata; if either is null, this is reported as a failure.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        Trace.beginSection("EmojiCompat.MetadataRepo.create")
                        try {
                            MetadataRepo.create(typeface, buffer)
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    synchronized(loader.lock) {
                        // The callback is read again under the lock, since it may have become null
                        // while the font was being loaded.
                        loader.callback?.onLoaded(metadata)
                    }
                    loader.cleanUp()
                    return
                } catch (e: Throwable) {
                    // Any throwable from the try block, including one thrown by onLoaded, becomes
                    // the failure passed to onFailed below.
                    e
                }
                synchronized(loader.lock) {
                    loader.callback?.onFailed(failure)
                }
                // cleanUp runs after the failure callback, just as it runs after onLoaded on
                // success.
                loader.cleanUp()
            }
            21 -> {
                val scheduler = payload as ReloadScheduler
                // The request flag is set before reload() is called, so reload sees it set.
                scheduler.reloadRequested = true
                scheduler.reload()
            }
            22->{
                val restore = payload as PendingRestore
                val fragment = restore.fragment
                val savedState = restore.savedState
                // The saved state is handed to the fragment's state holder, then cleared so it is
                // applied only once.
                fragment.stateHolder.restore(savedState)
                restore.savedState = null
            }
            else -> {
                val helper = payload as SheetAnimationHelper
                // The posted flag is cleared first, so postSettle below can post this helper
                // again.
                helper.posted = false
                val behavior = helper.owner as SideSheetBehavior<*>
                val dragHelper = behavior.break_
                // While the drag helper is still settling, settling continues toward lastValue.
                // Otherwise the state is set directly, but only when this_ is 2.
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    // Settling goes on toward the same lastValue that was stored when the helper
                    // was last posted.
                    helper.postSettle(helper.lastValue)
                } else if (behavior.this_ == 2) {
                    behavior.native_(helper.lastValue)
                }
            }
        }

    }


}
