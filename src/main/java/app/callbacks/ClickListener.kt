/*
 * Dispatches view clicks to one of many screens, popups, list holders or map widgets, chosen by an
 * integer type code fixed at construction, with the target cast to the class that code expects.
 * Each branch is independent: it reads state from its target, then dismisses a popup, edits a text
 * field, saves settings, starts an activity or navigates. Several block-editing branches share one
 * pattern, showing a confirmation popup only when there is something to lose and otherwise acting
 * at once. Any code above 28 falls to the last branch, so a mismatched target fails with
 * ClassCastException on click.
 */
package app.callbacks

import android.content.Intent
import android.text.Html
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import app.blocks.AppState
import app.calibration.PumpChartPopup as CalibrationPopup
import app.calibration.LinePumpView
import app.calibration.ListPage
import app.block.ChoiceBinding
import app.map.OverlayActionLambda
import app.model.SettingsPopup
import app.model.SortieInfoPopup
import app.popup.ConfirmPopup
import app.popup.PopupConfig
import app.popup.InputPopup as PopupDialog
import app.popup.TextWithHint
import app.settings.RtkSettingsFragment
import app.tasks.launchTask
import app.ui.binding.EditCardBinding
import app.ui.binding.InputFormBinding
import app.eft.ui.TextHolder
import app.eft.ui.ButtonHolder
import app.eft.ui.ActionRowHolder
import app.drone.MainMapActivity
import app.drone.BaseActivity
import app.flow.ActivityCallback
import app.ui.lambda2.OnConfirmListener
import app.batch.PairingChecker
import com.ixdenix.ags.R
import com.ixdenix.ags.fragment.MapVideoBaseFragment
import com.ixdenix.ags.fragment.PositionFragment
import com.ixdenix.ags.ui.EmptyActivity
import com.ixdenix.ags.ui.advancedSettings.AdvancedSettingsActivity
import com.ixdenix.ags.ui.device.RCFragment
import com.ixdenix.ags.ui.health.HealthDetailFragment
import com.ixdenix.ags.ui.mine.MemberListFragment
import com.ixdenix.ags.ui.mine.MineActivity
import com.ixdenix.ags.ui.mine.MyTeamFragment
import com.ixdenix.ags.ui.setting.setcion.Setting2Fragment
import com.ixdenix.ags.ui.work.BlockEditFragment
import com.ixdenix.ags.ui.work.BlockMeasureFragment
import com.ixdenix.ags.ui.work.BlockSliceFragment
import com.ixdenix.ags.ui.work.BlockViewModelFragment
import com.ixdenix.device.widget.VideoFrame
import com.mapbox.maps.plugin.compass.CompassViewImpl

class ClickListener(val type: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> (target as CoroutineRunner).run {
                // Runs only when an edit text exists: its content is cleared before reset is
                // called.
                editText?.let {
                    it.text?.clear()
                    reset()
                }
            }

            1 -> (target as ConnectionDefaults).run { reset() }
            2 -> (target as OptimizeSetting).run {
                passwordInput?.let {
                    // selectionEnd is read before the transformation method changes and restored
                    // afterwards; it is -1 when the field has no selection, which the check below
                    // skips.
                    val num = it.selectionEnd
                    // Switching between a PasswordTransformationMethod and none toggles between
                    // masked and plain text.
                    if (passwordInput?.transformationMethod is PasswordTransformationMethod) {
                        it.transformationMethod = null
                    } else {
                        it.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (num >= 0) it.setSelection(num)
                    refresh()
                }
            }

            3 -> (target as VideoFrame).setTheme("light")
            4 -> (target as SortieInfoPopup).dismiss()
            5 -> (target as SettingsPopup).dismiss()
            6 -> (target as MapVideoBaseFragment).toggleExpand()
            7 -> (target as PositionFragment).run {
                position?.let {
                    drawCanvas.moveCameraTo(it.lat, it.lng)
                }
            }

            8 -> (target as ConfirmPopup).run {
                (data.secondary as app.functions.Thunk?)?.invoke()
                dismiss()
            }

            9 -> (target as RtkSettingsFragment).run {
                (getBinding() as InputFormBinding).run {
                    val name = nameInput.text.toString()
                    val user = thirdInput.text.toString()
                    val passwd = secondInput.text.toString()
                    val ip = fourthInput.text.toString()
                    val port = valueInput.text.toString()
                    // All five fields must be non-empty, otherwise the click does nothing. Values
                    // are stored in the order name, user, password, ip, port, so inputs n, u, p, h
                    // and 2101 are saved as n/u/p/h/2101 under the ntrip key before the connection
                    // starts with the same list.
                    if (name != "" && user != "" && passwd != "" && ip != "" && port != "") {
                        val list = listOf(name, user, passwd, ip, port)
                        config.prefs.edit().putString("ntrip", list.joinToString("/")).apply()
                        AppState.connectNtrip(list)
                    }
                }
            }

            10 -> (target as ListPage).run {
                var totalWeight: Double? = null
                Log.v("devtag", "max load weight getRightBtn click weight.toFloat():: ${upperLimit.toFloat()}")
                (stepBinding as EditCardBinding).inputText.text?.let { totalWeight = it.toString().toDoubleOrNull() }
                Log.v("devtag", "max load weight submit input : $totalWeight")
                totalWeight?.run {
                    // The entered value is multiplied by 1000 and truncated: an input of 1.5
                    // stores 1500, and 1500 / 100 passes 15 to setSpeedParams.
                    upperLimit = (this * 1000).toInt()
                    Log.v("devtag", "max load weight submit : $upperLimit")
                    AppState.droneController()?.run {
                        setSpeedParams(69, (upperLimit.toFloat() / 100).toInt())
                    }
                    dismiss()
                }
            }

            11 -> (target as LinePumpView).dismiss()
            12 -> (target as LinePumpView).dismiss()
            13 -> (target as CalibrationPopup).dismiss()
            14 -> {
                val context = target as EmptyActivity
                val pages = arrayOf<Any>()
                val intent = Intent(context, AdvancedSettingsActivity::class.java)
                BaseActivity.putExtras(intent, pages)
                context.startActivity(intent)
            }
            15 -> {
                val fragment = target as RCFragment
                val checker = PairingChecker()
                // The checker is stored on the fragment before submitTask reads it back with !!,
                // so this order keeps that read non-null. submitTask starts it and runs the
                // callback with its result.
                fragment.session = checker
                fragment.submitTask(fragment.session!!, ActivityCallback(6, fragment))
            }
            16 -> (target as HealthDetailFragment).run {
                loadHealthData()
            }
            17 -> (target as MemberListFragment).run {
                // Opens an input popup with one empty text item hinted with the team number
                // string; on confirm, OnConfirmListener type 5 receives this fragment.
                PopupDialog(requireContext(), ChoiceBinding(11).apply {
                    title = getString(R.string.add_new_team)
                    items.add(TextWithHint("", getString(R.string.team_num)))
                    listener = OnConfirmListener(5, this@run)
                }).show()
            }
            18 -> (target as MineActivity).run {
                // The activity finishes only while the busy-flag view is not activated, so a click
                // in that state is ignored.
                if (!findViewById<View>(R.id.excuteBusyFlag).isActivated) finish()
            }
            19 -> (target as MyTeamFragment).run {
                // Same input popup as the member list, but with the team-name hint and
                // OnConfirmListener type 6.
                PopupDialog(requireContext(), ChoiceBinding(11).apply {
                    title = getString(R.string.create_team)
                    items.add(TextWithHint("", getString(R.string.title_enter_team_name)))
                    listener = OnConfirmListener(6, this@run)
                }).show()
            }
            20 -> {
                val fragment = target as Setting2Fragment
                (fragment.requireActivity() as MainMapActivity).run {
                    // The fragment is removed in a new transaction and the activity's
                    // settingFragment reference is cleared so it no longer points at the removed
                    // fragment.
                    supportFragmentManager.beginTransaction().run {
                        remove(fragment)
                        commit()
                    }
                    settingFragment = null
                }
            }

            21 -> (target as com.google.android.material.datepicker.g_2<*>).y()
            // The click is forwarded to the compass view's static handler together with the
            // clicked view.
            22 -> CompassViewImpl.onCompassViewClicked(target as CompassViewImpl, v)
            23 -> (target as TextHolder).run {
                // item!! throws NullPointerException when the holder is clicked before an item is
                // bound; the item's click listener receives the item's own type.
                val d = item!!
                d.clickListener(d.type)
            }
            24 -> (target as ButtonHolder).run {
                val d = boundItem
                d.callback()
            }
            25 -> (target as ActionRowHolder).run {
                val d = item!!
                // Unlike the text holder, a missing action is tolerated through the safe call.
                d.action?.invoke(d.type)
            }
            26 -> (target as BlockEditFragment).run {
                // With unsaved changes, a popup whose final settings are non-cancelable is handed
                // to launchTask, and navigation to the block view happens only from its confirm
                // callback; without changes it navigates at once. Both paths pass the block's
                // local id as a string under blockId.
                if (hasChanges()) {
                    val context = requireContext()
                    val popup = PopupConfig().apply {
                        title = ""
                        cancelable = true
                        showCancel = true
                        buttonBackground = 2131230911
                        buttonTextColor = 2131100480
                        showDivider = true
                        title = getString(R.string.discard_block_warning)
                        cancelable = false
                        showCancel = true
                        confirmCallback = {
                            OverlayActionLambda(this@run, R.id.toBlockViewModel, arrayOf("blockId", block.localBlockId.toString()), 1).invoke()
                        }
                    }
                    launchTask(context, popup)
                } else {
                    OverlayActionLambda(this@run, R.id.toBlockViewModel, arrayOf("blockId", block.localBlockId.toString()), 1).invoke()
                }
            }

            27 -> (target as BlockMeasureFragment).run {
                // Same confirm-or-act pattern, but with an HTML message converted to plain text
                // and popBack as the action.
                if (hasChanges()) {
                    val context = requireContext()
                    val popup = PopupConfig().apply {
                        title = ""
                        cancelable = true
                        showCancel = true
                        buttonBackground = 2131230911
                        buttonTextColor = 2131100480
                        showDivider = true
                        title = getString(R.string.drop_block_title)
                        message = Html.fromHtml(requireContext().getString(R.string.drop_block), Html.FROM_HTML_MODE_COMPACT, null, null).toString()
                        cancelable = false
                        showCancel = true
                        confirmCallback = {
                            popBack()
                        }
                    }
                    launchTask(context, popup)
                } else {
                    popBack()
                }
            }

            28 -> (target as BlockSliceFragment).run {
                // Here the trigger is the point count: two or more custom points ask for
                // confirmation, while zero or one navigates straight away.
                if (customPoints.size > 1) {
                    val context = requireContext()
                    val popup = PopupConfig().apply {
                        title = ""
                        cancelable = true
                        showCancel = true
                        buttonBackground = 2131230911
                        buttonTextColor = 2131100480
                        showDivider = true
                        title = getString(R.string.discard_block_warning)
                        cancelable = false
                        showCancel = true
                        confirmCallback = {
                            OverlayActionLambda(this@run, R.id.toBlockViewModel, arrayOf("blockId", block.localBlockId.toString()), 1).invoke()
                        }
                    }
                    launchTask(context, popup)
                } else {
                    OverlayActionLambda(this@run, R.id.toBlockViewModel, arrayOf("blockId", block.localBlockId.toString()), 1).invoke()
                }
            }

            else -> (target as BlockViewModelFragment).run {
                // Reached by every type code not matched above; the block update and the move to
                // measuring run inside the lambda given to validateOrConfirm.
                validateOrConfirm {
                    updateBlock(currBlock, currSlice)
                    goMeasure()
                }
            }
        }
    }
}
