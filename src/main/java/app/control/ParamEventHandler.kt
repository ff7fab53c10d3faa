/*
 * Routes three-argument callbacks from spinners, a calibration prompt, a location picker and
 * Compose node updates through one class, picking the branch by the kind fixed at construction.
 * Each branch casts the shared target and only the arguments it reads, so a kind paired with the
 * wrong target or argument types throws ClassCastException. The spinner branches update the
 * widget's index and text first. They then reach the owning panel through its
 * SettingChangeListener, where pendingItems either already carry a template or must be loaded by
 * id through BlockDataCoroutine. The location branch saves the chosen type name and then points
 * the fragment's map host at it.
 */
package app.control

import android.content.Context
import android.util.Log
import android.widget.LinearLayout
import app.adapter.CommonHelpers
import app.block3.BlockDataCoroutine
import app.breakpoint.PumpUtils
import app.blocks.AppState
import app.calibration.ShowCalibDialog
import androidx.compose.ui.Modifier as UiModifier
import app.drone2.ParamSetLambda
import app.drone2.ParamTaskLambda
import app.drone2.SettingChangeListener
import app.functions.TripleAction
import app.map.OverlayActionLambda
import app.nav.ReflectionHelpers
import app.popup.PopupConfig
import com.ixdenix.ags.R
import com.ixdenix.ags.model.TemplateData
import com.ixdenix.ags.model.TemplateParam
import com.ixdenix.ags.ui.widget.SpinnerView
import com.ixdenix.ags.ui.widget.WorkParamSpinnerView
import com.ixdenix.ags.ui.work.LocationBaseFragment
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.SkippableUpdater
import runtime.GroupComposer
import composeui.ComposeKeys
import kotlin.jvm.internal.Lambda

/**
 * Three-argument handler whose behaviour is selected by [kind]:
 * kind=0: pump calibration prompt choice (RadarChannelSection)
 * kind=1: SpinnerView item selection
 * kind=2: WorkParamSpinnerView item delete/select
 * kind=3: Compose modifier materialization
 * other:  location type selection (LocationBaseFragment)
 */
class ParamEventHandler(
    private val kind: Int,
    private val target: Any  // RadarChannelSection|SpinnerView|WorkParamSpinnerView|UiModifier|LocationBaseFragment
) : Lambda<Any>(3), TripleAction {
    override operator fun invoke(arg1: Any, arg2: Any, arg3: Any): Any {
        when (kind) {
            0 -> {
                // Calibration prompt: choice 1 stops the prompt and opens the calibration dialog
                val i = (arg2 as Number).toInt()
                // Any choice other than 1 leaves the showPumpCalib preference as it was and opens
                // nothing.
                if (i == 1) {
                    val section = target as RadarChannelSection
                    val prefs = section.context.getSharedPreferences("configEFT", Context.MODE_PRIVATE)
                    prefs.edit().putBoolean("showPumpCalib", false).apply()
                    // The preference is already cleared by this point, so a missing current path
                    // still stops future prompts but opens no dialog.
                    val path = AppState.calibInfo.currentPath()
                    if (path != null) {
                        ShowCalibDialog(section.context, path).show()
                    }
                }
            }
            1 -> {
                // SpinnerView item selection
                val i = (arg1 as Number).toInt()
                val label = arg2 as String
                val widget = target as SpinnerView
                // Picking the item that is already selected does nothing, so the listener only
                // hears real changes; for example, index 2 clicked while 2 is selected is skipped.
                if (widget.getSelectedIndex() != i) {
                    widget.setSelectedIndex(i)
                    widget.setText(label)
                    widget.getChangeListener()?.onSpinnerTint(widget, i)
                }
            }
            2 -> {
                // Template item delete/select
                val pos = (arg1 as Number).toInt()
                val label = arg2 as String
                // arg3 chooses the branch: true deletes the item at pos, false selects it.
                val isDelete = arg3 as Boolean
                Log.v("devlog", "pos:: ${pos}")
                Log.v("devlog", "label:: ${label}")
                Log.v("devlog", "isDelete:: ${isDelete}")
                val widget = target as WorkParamSpinnerView
                if (isDelete) {
                    // Delete branch
                    val delListener = widget.getDeleteListener()
                    // With no delete listener, or a null or empty pendingItems list, a delete
                    // press does nothing; a listener of any other type than SettingChangeListener
                    // throws on the cast.
                    if (delListener != null) {
                        val panel = (delListener as SettingChangeListener).panel
                        Log.v("devlog", "pos::: $pos")
                        val items = panel.pendingItems
                        if (items != null && items.size != 0) {
                            // pos indexes pendingItems directly, so it must lie within the list.
                            val item: TemplateParam = items.get(pos)
                            // An item with no loaded template is handled by id through a
                            // BlockDataCoroutine run in the panel's lifecycle, and the result goes
                            // to ParamTaskLambda together with the item and pos.
                            if (item.param == null) {
                                val id = item.id
                                val task = ParamTaskLambda(panel, item, pos)
                                panel.launchInLifecycle { BlockDataCoroutine(id) { p -> task(p) }() }
                            } else {
                                // An item that already holds a template is handled only after the
                                // user confirms a popup whose confirm step is OverlayActionLambda
                                // with code 0x05; unlike the other popups here, this one can be
                                // dismissed.
                                Log.v("devlog", "param.localId delete else::: ${item.localId}")
                                val id = item.localId
                                val context = panel.getContext()
                                CommonHelpers.launchTask(
                                    context,
                                    PopupConfig().apply {
                                        title = ""
                                        cancelable = true
                                        showCancel = true
                                        buttonBackground = R.drawable.selector_gradient10
                                        buttonTextColor = R.color.main_color
                                        showDivider = true
                                        // This replaces the empty title set above, and only the
                                        // last assignment counts.
                                        title = panel.getContext().getString(R.string.map_mode_selector_text)
                                        confirmCallback = OverlayActionLambda(panel, item, pos, 0x05)
                                    }
                                )
                            }
                        }
                    }
                } else {
                    // Select branch
                    val selectedIndex = widget.getSelectedIndex()
                    // Selection follows the SpinnerView branch: picking the current item again
                    // returns without touching the panel.
                    if (selectedIndex != pos) {
                        widget.setSelectedIndex(pos)
                        widget.setText(label)
                        val changeListener = widget.getChangeListener()
                        if (changeListener != null) {
                            val panel = (changeListener as SettingChangeListener).panel
                            val items = panel.pendingItems
                            // If the list is empty, work stops here, but the spinner's index and
                            // text have already been updated.
                            if (!items.isEmpty()) {
                                val item: TemplateParam = items.get(pos)
                                // A template already on the item is applied directly; otherwise it
                                // is fetched by id and passed to ParamSetLambda.
                                if (item.param == null) {
                                    val id = item.id
                                    val task = ParamSetLambda(item, panel)
                                    panel.launchInLifecycle { BlockDataCoroutine(id, task)() }
                                } else {
                                    val template: TemplateData = item.param!!
                                    panel.applyTemplate(template)
                                }
                            }
                        }
                    }
                }
            }
            3 -> {
                // Materializes the modifier and applies it to the node being updated (arg1 is the
                // node's SkippableUpdater, arg2 the composer)
                val nodeUpdater = arg1 as SkippableUpdater<Any>
                val composer = arg2 as GroupComposer
                @OptIn(InternalComposeApi::class)
                val keyHash = composer.compoundKeyHash
                val materialized = ReflectionHelpers.applyModifierOnce(target as UiModifier, composer)
                // update opens the node's group (key 509942095) and closes it again, so start and
                // end stay paired and the slot table stays in step.
                nodeUpdater.update {
                    set(materialized, ComposeKeys.modifierKey)
                    // The key hash is recorded only when inserting or when the stored one differs,
                    // so an unchanged node is not updated again on recomposition.
                    set(keyHash, ComposeKeys.setterKey)
                }
            }
            else -> {
                // Location type selection
                val i = (arg1 as Number).toInt()
                val fragment = target as LocationBaseFragment
                // The clicked index picks an option, and from here on the code uses that option's
                // type, not the index; for example, index 0 whose option has type 3 looks up
                // typeNames[3].
                val locateType = fragment.options.get(i).type
                PumpUtils.logAndRecord("devlog locateType: ${locateType}")
                // Types other than 3 hide the type layout, and binding must then be non-null; type
                // 3 leaves the layout's visibility unchanged.
                if (locateType != 3) {
                    (fragment.binding!!.typeLayout as LinearLayout).visibility = android.view.View.GONE
                }
                val str = fragment.typeNames.get(locateType)
                val appConfig = fragment.config
                // The name is saved to preferences and to the fragment before the map host reads
                // it back.
                appConfig.prefs.edit().putString("locationType", str).apply()
                fragment.locationType = str
                // Map location is switched on only when the name equals "map"; any other name
                // switches it off.
                fragment.mapHost().useMapLocation(fragment.locationType == "map")
                fragment.refreshTypeSelection()
            }
        }
        return Unit
    }
}
