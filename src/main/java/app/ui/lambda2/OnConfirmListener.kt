/*
 * Bundles many unrelated single-argument callbacks into one Function1, choosing the body to run by
 * caseIndex. Each body casts both the argument and captured to the types it expects, so a
 * caseIndex paired with the wrong captured object or argument fails with a ClassCastException at
 * call time. The bodies cover log download progress, preference and team actions, page navigation,
 * Compose layout and drawing helpers, day expansion and event posting. Most bodies return Unit,
 * while some return strings, booleans, captured itself or a new object, so a caller must know
 * which case it built.
 */
package app.ui.lambda2

import account.ApiContinuation
import app.types.SortieDayLoadTask
import android.content.Intent
import android.content.res.Configuration
import android.text.TextUtils
import android.widget.TextView
import app.blocks.AppState
import app.blocks.SortieViewModel
import app.blocks.ui.SwitchLambda2
import app.calibration.PumpDataPopup
import app.control.ConfigPage
import app.control.PanelController
import app.control.ParamPage
import app.core.AnswerRecord
import app.core.SprayInfo
import app.drone.BaseActivity
import app.log2.LogFileEntry
import app.log2.LogViewModel
import app.map2.ViewUtils
import com.ixdenix.ags.model.Block
import com.ixdenix.ags.model.Sortie
import com.ixdenix.ags.ui.advancedSettings.AdvancedSettingsActivity
import com.ixdenix.ags.ui.checkDevice.DeviceCheckActivity
import com.ixdenix.ags.ui.mine.AppLogFragment
import com.ixdenix.ags.ui.mine.CommonFragment
import com.ixdenix.ags.ui.mine.MemberListFragment
import com.ixdenix.ags.ui.mine.MyTeamFragment
import com.ixdenix.ags.ui.mine.TeamInfoFragment
import com.ixdenix.ags.ui.widget.ParamABLayout
import com.ixdenix.ags.ui.work.BlockEditFragment
import com.ixdenix.ags.ui.work.BlockMeasureFragment
import app.layout2.a0_2
import app.layout2.SnapshotWriteFlag
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.Locale
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.channels.SendChannel
import org.greenrobot.eventbus.EventBus
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayoutState.PrecomposedSlotHandle
import layout.LayerNode

/** Several single-argument callbacks in one class; [caseIndex] selects which body runs. */
class OnConfirmListener(
    @JvmField val caseIndex: Int,
    @JvmField val captured: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?>, app.functions.Transformer {

    /**
     * Fixes caseIndex at 29, which has no branch of its own, so invoke runs the else body with
     * owner as captured.
     */
    constructor(owner: b7.o_2) : this(29, owner)

    /**
     * Any caseIndex not listed below, whether negative or 29 and above, falls through to the else
     * body.
     */
    override fun invoke(it: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val z2 = it as OptionsBuilder
                val r0 = captured as DownloadRequest
                // The builder is stored on the request before the listener is told, so the
                // listener sees a request that already holds it; a null listener is skipped.
                r0.setBuilder(z2)
                r0.listener?.invoke(z2)
                Unit
            }
            // Identity, not equality, decides the label, so an element that is the collection
            // itself prints as "(this Collection)" instead of recursing into its own toString.
            1 -> if (it === captured) "(this Collection)" else "$it"
            2 -> {
                val it2 = it as Map.Entry<*, *>
                val r02 = captured
                val key = it2.key
                val value = it2.value
                // Key and value are checked separately, so an entry mapping "k" to the map itself
                // renders as "k=(this Map)".
                val str = if (key === r02) "(this Map)" else "$key"
                val str2 = if (value !== r02) "$value" else "(this Map)"
                val sb = StringBuilder()
                sb.append(str).append('=').append(str2)
                sb.toString()
            }
            3 -> {
                if (it is AnswerRecord) {
                    val record = it
                    // A log-list reply: cmd is its sequence number, extra the count of logs.
                    val progress = record.cmd
                    val total = record.extra
                    val fragment = captured as AppLogFragment
                    // Download finished: stop listening and let the view model wrap up
                    if (progress == total) {
                        AppState.getCurrentDroneState()?.removeListener(fragment.refreshCallback)
                        fragment.viewModel.finishDownload()
                    }
                    val viewModel = fragment.viewModel
                    val name = record.text
                    val number = record.param1
                    val time = record.msgid
                    val instance = Calendar.getInstance()
                    // msgid holds seconds and Calendar takes milliseconds, so 90 becomes 90000.
                    instance.timeInMillis = time * 1000
                    // Locale.US keeps the digits ASCII whatever the device language, so names
                    // built from one record stay comparable across devices.
                    val s = SimpleDateFormat("yyyyMMddHHmm", Locale.US).format(instance.time)
                    // The name joins text, param1 and the minute-precision time with hyphens, and
                    // this string is the only key used to spot a log already listed.
                    val fileName = "$name-$number-$s"
                    val logs = viewModel.logs
                    val found = logs.firstOrNull { entry -> entry.name == fileName }
                    // A new name is appended with the record's sequence number as progress and the
                    // list is re-sorted; a known name only takes the sequence number if its
                    // progress is still negative, so a set value is never overwritten.
                    if (found == null) {
                        logs.add(LogFileEntry(record.cmd, fileName, false))
                        logs.sortWith(LogViewModel.logOrder)
                    } else if (found.progress < 0) {
                        found.progress = record.cmd
                    }
                    // postValue may be called from any thread and publishes the same list instance
                    // that was just changed.
                    viewModel.logData.postValue(logs)
                }
                Unit
            }
            4 -> {
                val url = it as String
                val r03 = captured as CommonFragment
                // apply writes the preference asynchronously; the text view is updated whether or
                // not that write has landed, and binding!! throws if the view is already gone.
                r03.appConfig.prefs.edit().putString("mapurl", url).apply()
                (r03.binding!!.root as TextView).text = url
                Unit
            }
            5 -> {
                val list = it as List<*>
                // An empty list throws on list[0]; a null or empty first item skips the call, but
                // a whitespace-only one such as "  " still goes through here, unlike cases 6 and
                // 7, which use isBlank.
                if (!TextUtils.isEmpty(list[0] as CharSequence?)) {
                    val obj = list[0] as String
                    val r04 = captured as MemberListFragment
                    if (!TextUtils.isEmpty(obj)) {
                        r04.launchInLifecycle(ApiContinuation(r04, obj, null, 11))
                    }
                }
                Unit
            }
            6 -> {
                val list2 = it as List<*>
                if (!(list2[0] as CharSequence).isBlank()) {
                    val obj2 = list2[0] as String
                    val r05 = captured as MyTeamFragment
                    r05.launchInLifecycle(ApiContinuation(obj2, r05, null, 12))
                }
                Unit
            }
            7 -> {
                val list3 = it as List<*>
                if (!(list3[0] as CharSequence).isBlank()) {
                    val obj3 = list3[0] as String
                    val r06 = captured as TeamInfoFragment
                    r06.launchInLifecycle(ApiContinuation(obj3, r06, null, 13))
                }
                Unit
            }
            8 -> {
                (captured as MutableCollection<Any?>).add(it)
                Unit
            }
            9 -> {
                val it3 = it as Throwable
                val r07 = captured as c0.FailureCallbackHolder
                // The callback is cleared right after it runs, so at most one failure reaches it;
                // later failures through the same holder find null and do nothing.
                r07.callback?.onFailure(it3)
                r07.callback = null
                Unit
            }
            10 -> {
                val r08 = captured as ParamPage
                // The argument is ignored; the pump popup opens only while a current drone state
                // exists.
                if (AppState.getCurrentDroneState() != null) {
                    PumpDataPopup(r08.context).show()
                }
                Unit
            }
            11 -> {
                val intValue = (it as Number).toInt()
                val page = captured as ConfigPage
                // Value 2 opens the device check screen and 3 the advanced settings screen, each
                // with an empty extras array; any other value does nothing.
                if (intValue != 2) {
                    if (intValue == 3) {
                        val context = page.activity
                        val args = arrayOfNulls<Any>(0)
                        val intent = Intent(context, AdvancedSettingsActivity::class.java)
                        BaseActivity.putExtras(intent, args)
                        context.startActivity(intent)
                    }
                } else {
                    val context = page.activity
                    val args = arrayOfNulls<Any>(0)
                    val intent = Intent(context, DeviceCheckActivity::class.java)
                    BaseActivity.putExtras(intent, args)
                    context.startActivity(intent)
                }
                Unit
            }
            12 -> {
                val intValue = (it as Number).toInt()
                val controller = captured as PanelController
                // Maps 11 to section 9, 12 to 7 and 13 to 8; other values are ignored.
                when (intValue) {
                    11 -> controller.popup.pushSection(9)
                    12 -> controller.popup.pushSection(7)
                    13 -> controller.popup.pushSection(8)
                    else -> {}
                }
                Unit
            }
            13 -> {
                val info = it as SprayInfo?
                val r09 = captured as ParamABLayout
                r09.sprayParams = info
                // A null info clears the stored parameters and sets the height to 0f.
                r09.setMABHeight(info?.height ?: 0f)
                Unit
            }
            14 -> (it as A6.u_2).this_().import_(captured as x6.b)
            // Ignores the argument and always returns captured.
            15 -> captured
            16 -> {
                val msg = it as Map.Entry<*, *>
                val key2 = msg.key
                val value2 = msg.value as PrecomposedSlotHandle
                val r010 = captured as f0.SubcompositionsState
                // indexOf compares with equals and gives -1 for an absent key. With ids [a, b, c]
                // and usedSlotCount 2, c (index 2) is disposed and yields true, while b (index 1)
                // is kept and yields false.
                val idx = r010.composedSlotIds.indexOf(key2)
                // True is returned, after disposing the value, only when the key's index is
                // negative or at least usedSlotCount.
                if (idx < 0 || idx >= r010.usedSlotCount) {
                    value2.dispose()
                    true
                } else {
                    false
                }
            }
            17 -> {
                val it4 = it as Placeable.PlacementScope
                val r011 = captured as ArrayList<*>
                var i2 = 0
                // The size is read once before the loop, so the list must not change while
                // placing.
                val n = r011.size
                // Every child is placed at the scope's origin.
                while (i2 < n) {
                    with(it4) { (r011[i2] as Placeable).placeRelative(0, 0) }
                    i2++
                }
                Unit
            }
            18 -> {
                val name = it as String
                val fragment = captured as BlockEditFragment
                val model = fragment.viewModel
                val points = model.currentRing
                // Fewer than three points cannot form a boundary, so discard them; republishing
                // the rings redraws them, which takes the discarded ring's line off the map.
                if (points.size < 3) {
                    points.clear()
                    fragment.canvas.clearIndexMarkers()
                    model.refresh()
                }
                // Editing of the ring ends: an emptied ring is dropped from the model.
                model.dropEmptyRing()
                (fragment.requireActivity() as BaseActivity).onEditFinished()
                // Runs only after the short-ring cleanup and the activity's edit-finished call,
                // passing the entered name on.
                fragment.launchInLifecycle(ApiContinuation(fragment, name, null, 17))
                Unit
            }
            19 -> {
                val name = it as String
                val fragment = captured as BlockMeasureFragment
                val model = fragment.viewModel
                val points = model.currentRing
                // Same short-ring cleanup as case 18, done before the block is built so it uses
                // the trimmed rings.
                if (points.size < 3) {
                    points.clear()
                    fragment.canvas.clearIndexMarkers()
                    model.refresh()
                }
                model.dropEmptyRing()
                (fragment.requireActivity() as BaseActivity).onEditFinished()
                // measureType "bs" passes 1 to buildBlock and any other value passes 0.
                val block: Block = fragment.buildBlock(name, if (fragment.measureType == "bs") 1 else 0, null, null)
                fragment.launchInLifecycle(ApiContinuation(block, fragment, null, 18))
                Unit
            }
            20 -> {
                val ln = it as h0.AlignmentLinesOwner
                // An unplaced owner contributes no alignment lines at all.
                if (ln.isPlaced()) {
                    // Dirty lines are recomputed by laying out the children first, so the values
                    // copied below are current.
                    if (ln.alignmentLines().dirty) {
                        ln.layoutChildren()
                    }
                    val lines = captured as h0.AlignmentLines
                    for (entry in ln.alignmentLines().alignmentLineMap.entries) {
                        // Each of the owner's own lines is recorded against its inner layer at the
                        // value stored in its map.
                        h0.AlignmentLines.addAlignmentLine(lines, entry.key as AlignmentLine, (entry.value as Number).toInt(), ln.innerLayer())
                    }
                    // This climbs the wrapped chain until it reaches the node from lines.alignmentLinesOwner; if
                    // the chain ends first, !! throws.
                    var parent = ln.innerLayer().wrapped!!
                    while (parent != lines.alignmentLinesOwner.innerLayer()) {
                        for (line in lines.alignmentLinesOf(parent).keys) {
                            h0.AlignmentLines.addAlignmentLine(lines, line, lines.positionOf(parent, line), parent)
                        }
                        parent = parent.wrapped!!
                    }
                }
                Unit
            }
            21 -> {
                // Collects each element of a modifier chain; true goes on to the next one.
                (captured as MutableVector<Modifier.Element>).add(it as Modifier.Element)
                true
            }
            22 -> {
                val scope = it as Canvas
                val r012 = captured as LayerNode
                // lastLayerDrawingWasSkipped ends false when the observer is registered and true when it is not.
                if (r012.layoutNode.isPlaced()) {
                    h0.OwnerLookup.requireOwner(r012.layoutNode)
                            .snapshotObserver
                            .observe(r012, h0.LayerDrawObservation.onCommitAffectingLayer, SwitchLambda2(r012, 3, scope))
                    r012.lastLayerDrawingWasSkipped = false
                } else {
                    r012.lastLayerDrawingWasSkipped = true
                }
                Unit
            }
            23 -> {
                // Timestamps are reduced to a yyyy-MM-dd key, so any two timestamps on the same
                // day toggle the same entry.
                val day = ViewUtils.formatDate((it as Number).toLong(), "yyyy-MM-dd")
                val r013 = captured as SortieViewModel
                val expandedDays = r013.expandedDays
                val mapHolder = expandedDays.value
                // Works on a copy and assigns it back, so the held map is replaced rather than
                // changed in place; a null value starts from an empty map.
                val copyOf = (mapHolder ?: LinkedHashMap()).toMutableMap()
                // A day that is absent or false launches the load task, which receives the copy;
                // only a day already true is collapsed here.
                if (copyOf[day] != true) {
                    r013.launchInScope(SortieDayLoadTask(day, r013, copyOf, null, 7))
                } else {
                    val bool = copyOf[day]
                    // In this branch bool is always true, so the day flips from true to false.
                    copyOf[day] = if (bool == null || bool) false else true
                    expandedDays.value = copyOf
                }
                Unit
            }
            // Same self-reference guard as case 1, labelled "(this)".
            24 -> if (it === captured) "(this)" else "$it"
            25 -> {
                val configuration = it as Configuration
                // The copy keeps later changes to the passed Configuration out of the stored state
                // and gives the state a new instance each time.
                val configuration2 = Configuration(configuration)
                (captured as MutableState<Configuration?>).value = configuration2
                Unit
            }
            26 -> app.layout2.H_2(0, captured as a0_2)
            27 -> {
                // Only the caller that flips sent from false to true sends; until sent is false
                // again, further calls send nothing. trySend does not suspend, and its result is
                // not checked.
                if (SnapshotWriteFlag.sent.compareAndSet(false, true)) {
                    (captured as SendChannel<Unit>).trySend(Unit)
                }
                Unit
            }
            28 -> {
                // The argument is ignored; the captured sortie is posted to the default EventBus
                // on every call.
                EventBus.getDefault().post(captured as Sortie)
                Unit
            }
            else -> {
                val e2 = it as l.o_2
                val value3 = e2.case_.value
                val o = l.n_2.throw_.invoke(e2.else_)
                (captured as b7.o_2).catch_(value3, o)
                Unit
            }
        }
    }
}
