package com.ixdenix.ags.ui.advancedSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.blocks.AppState
import app.core3.TypedHolder
import app.drone2.NumberEditorListener
import app.drone2.StyleSpec
import app.drone2.ChoiceSpec
import controls.SettingsListener
import dialogs.launchTask
import dimens.dpToPx
import editor.EditorActionLambda
import format.formatFloat
import app.ui.lambda.FragmentActionLambda
import app.map.OverlayActionLambda
import app.config.AppConfig
import app.popup.PopupConfig
import app.ui.events.BaseFragment
import settings.SettingItem
import app.flight.settings.FlightSettingsAdapter
import com.ixdenix.ags.ui.widget.NumberEditorView
import v4.ItemSpacingDecoration

class FlightSettingsFragment: BaseFragment(), NumberEditorListener, SettingsListener {
    lateinit var savedValues: FloatArray
    lateinit var appConfig: AppConfig
    lateinit var settingItems: ArrayList<SettingItem>
    lateinit var adapter: FlightSettingsAdapter
    var binding: TypedHolder<FrameLayout, RecyclerView>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val holder = TypedHolder.inflate<FrameLayout, RecyclerView>(
            inflater,
            container
        )
        binding = holder
        return holder.primary
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onEditorReady(v: NumberEditorView) {
        // Only editors with id 1 or 2 get a confirmation dialog; every other editor returns 0 and
        // shows nothing.
        val buttonState = when (v.id) {
            1 -> 51
            2 -> 52
            else -> 0
        }
        if (buttonState != 0) {
            showOptionDialog(v, buttonState)
        }
    }

    fun showOptionDialog(v: NumberEditorView, buttonState: Int) {
        val ctx = requireContext()
        val config = PopupConfig().apply {
            title = ""
            cancelable = true
            showCancel = true
            buttonBackground = 2131230911
            buttonTextColor = 2131100480
            showDivider = true
        }
        // This replaces the empty title set above. The shown value is rounded to 0 decimals, so
        // 1405.6 reads as 1406.
        config.title = getString(2132018322, v.data.label, v.currentValue.formatFloat(0))
        // This overrides the cancelable = true set above, so the dialog closes only through its
        // confirm or cancel action.
        config.cancelable = false
        config.confirmAction = EditorActionLambda(this, v, buttonState, 2)
        config.cancelAction = OverlayActionLambda(v, 9, this)
        ctx.launchTask(config)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctx = requireContext()
        appConfig = AppConfig(ctx)
        settingItems = arrayListOf(
            SettingItem(0, 1).apply {
                choice = ChoiceSpec(
                    title = getString(2132018314),
                    selected = 0,
                    values = intArrayOf(
                        5,
                        6,
                        0,
                        1,
                        2,
                    ),
                    hints = arrayOf("5", "4", "3", "2", "1"),
                )
            },
            SettingItem(1, 2).apply {
                // Here min is larger than max (1650 against 1100), and the step is 10.
                style = StyleSpec(
                    value = 1400f,
                    min = 1650f,
                    max = 1100f,
                    step = 10f,
                    showWarning = 1,
                    label = getString(2132018321),
                )
            },
            SettingItem(2, 2).apply {
                style = StyleSpec(
                    value = 20f,
                    min = 30f,
                    max = 10f,
                    step = 1f,
                    showWarning = 2,
                    label = getString(2132018398),
                )
            },
            SettingItem(3, 1).apply {
                choice = ChoiceSpec(
                    title = getString(2132018338),
                    selected = appConfig.switchHost,
                    values = intArrayOf(0, 1),
                    hints = requireContext().resources.getStringArray(2130903065),
                )
            },
        )
        adapter = FlightSettingsAdapter(this, settingItems)
        binding!!.secondary.itemAnimator = null
        binding!!.secondary.layoutManager = GridLayoutManager(requireContext(), 1, RecyclerView.HORIZONTAL, false)
        binding!!.secondary.addItemDecoration(
            ItemSpacingDecoration(1, requireContext().dpToPx(20f), 0, 1, 0, false, 1)
        )
        binding!!.secondary.adapter = adapter
        // There is one slot per item at the same index. A choice item stores its selected index
        // and a style item stores startValue.
        savedValues = FloatArray(settingItems.size)
        settingItems.forEachIndexed { index, item ->
            if (item.choice != null) {
                savedValues[index] = item.choice!!.selected.toFloat()
            }
            if (item.style != null) {
                savedValues[index] = item.style!!.startValue
            }
        }
        // The observer is registered before requestSettings, so the reply cannot arrive before
        // anything is listening for it.
        observeEvent(AppState.flightSettingsEvent, FragmentActionLambda(6, this))
        // When there is no current controller, nothing is requested and the list keeps its
        // defaults.
        AppState.currentController()?.requestSettings()
    }
}
