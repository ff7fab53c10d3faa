/*
 * Shows four flight settings in a single horizontal row: two described by a ChoiceSpec and two by
 * a StyleSpec. onViewCreated builds the SettingItem list, gives it to a FlightSettingsAdapter on
 * the RecyclerView held in binding, and copies each item's starting value into savedValues. It
 * then observes flightSettingsEvent and asks the current controller for its settings. When an
 * editor with id 1 or 2 reports that it is ready, showOptionDialog launches a popup titled with
 * the editor's label and value, whose confirm and cancel actions receive that editor.
 */
package com.ixdenix.ags.ui.advancedSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ags.liveData.DispatchingObserver
import app.blocks.AppState
import app.core3.TypedHolder
import app.drone2.NumberEditorListener
import app.drone2.StyleSpec
import app.drone2.ChoiceSpec
import params.SettingListener
import app.tasks.launchTask
import density.DensityUtil
import app.map2.ViewUtils
import app.ui.lambda.FragmentActionLambda
import app.map.OverlayActionLambda
import app.config.AppConfig
import app.popup.PopupConfig
import app.ui.events.BaseFragment
import settings.SettingItem
import app.flight.settings.FlightSettingsAdapter
import com.ixdenix.ags.ui.widget.NumberEditorView
import v4.ItemSpacingDecoration

class FlightSettingsFragment: BaseFragment(), NumberEditorListener, SettingListener {
    /**
     * Holds one slot per settingItems entry at the same index: a choice's selected value as a
     * float, or a style's startValue; a slot stays 0 if an item has neither.
     */
    lateinit var savedValues: FloatArray
    /** The same slots under the name the confirm and cancel actions read them by. */
    val saved: FloatArray get() = savedValues
    lateinit var appConfig: AppConfig
    lateinit var settingItems: ArrayList<SettingItem>
    lateinit var adapter: FlightSettingsAdapter
    /**
     * Nullable because onDestroyView clears it; the code uses binding!!, which throws if it runs
     * before onCreateView or after onDestroyView.
     */
    var binding: TypedHolder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val holder = TypedHolder.inflate(
            inflater,
            container
        )
        binding = holder
        return holder.primary as FrameLayout
    }

    /**
     * Dropping the holder means this fragment no longer keeps the destroyed view hierarchy
     * reachable; binding!! throws from here until the view is created again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Only editors with id 1 or 2 open the dialog, passing 51 or 52 respectively; any other id
     * maps to 0, which is skipped.
     */
    override fun onEditorReady(v: NumberEditorView) {
        val buttonState = when (v.id) {
            1 -> 51
            2 -> 52
            else -> 0
        }
        if (buttonState != 0) {
            showOptionDialog(v, buttonState)
        }
    }

    /**
     * The values set inside apply are partly overwritten below: title is replaced with a formatted
     * string and cancelable ends up false.
     */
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
        // Builds the title from the editor's label and its current value, replacing the empty
        // title set above.
        config.title = getString(2132018322, v.data.label, ViewUtils.formatFloat(v.currentValue, 0))
        config.cancelable = false
        // Both actions receive the editor v; only the confirm action also receives buttonState.
        config.confirmAction = OverlayActionLambda(this, v, buttonState, 2)
        config.cancelAction = FragmentActionLambda(v, 9, this)
        launchTask(ctx, config)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctx = requireContext()
        appConfig = AppConfig(ctx)
        // The first argument of each SettingItem, 0 to 3, equals its position in the list, which
        // is also its index in savedValues.
        settingItems = arrayListOf(
            SettingItem(0, 1).apply {
                // The value array and the label array both have five entries, listed in the same
                // order; 0 is passed as the second argument.
                choice = ChoiceSpec(
                    getString(2132018314),
                    0,
                    intArrayOf(
                        5,
                        6,
                        0,
                        1,
                        2,
                    ),
                    arrayOf("5", "4", "3", "2", "1"),
                )
            },
            SettingItem(1, 2).apply {
                // The first numeric item; its StyleSpec carries four float parameters, a type
                // number 1 and a label string.
                style = StyleSpec(
                    1400f,
                    1650f,
                    1100f,
                    10f,
                    1,
                    getString(2132018321),
                )
            },
            SettingItem(2, 2).apply {
                // The second numeric item, built like the one above but with different parameters
                // and type number 2.
                style = StyleSpec(
                    20f,
                    30f,
                    10f,
                    1f,
                    2,
                    getString(2132018398),
                )
            },
            SettingItem(3, 1).apply {
                // Unlike the first choice, its second argument comes from appConfig.switchHost;
                // the two values 0 and 1 take their labels from a string array.
                choice = ChoiceSpec(
                    getString(2132018338),
                    appConfig.switchHost,
                    intArrayOf(0, 1),
                    requireContext().resources.getStringArray(2130903065),
                )
            },
        )
        // The RecyclerView below gets no item animator, a one-row horizontal grid, spacing from
        // 20dp converted to pixels, and this adapter.
        adapter = FlightSettingsAdapter(this, settingItems)
        (binding!!.secondary as RecyclerView).itemAnimator = null
        (binding!!.secondary as RecyclerView).layoutManager = GridLayoutManager(requireContext(), 1, RecyclerView.HORIZONTAL, false)
        (binding!!.secondary as RecyclerView).addItemDecoration(
            ItemSpacingDecoration(1, DensityUtil.dpToPx(20f), 0, 1, 0, false, 1)
        )
        (binding!!.secondary as RecyclerView).adapter = adapter
        // Sized after the list, so index i always matches settingItems[i]; if an item had both a
        // choice and a style, the style's startValue would overwrite the choice value.
        savedValues = FloatArray(settingItems.size)
        settingItems.forEachIndexed { index, item ->
            if (item.choice != null) {
                savedValues[index] = item.choice!!.selected.toFloat()
            }
            if (item.style != null) {
                savedValues[index] = item.style!!.startValue
            }
        }
        // Registered only after savedValues is filled, so savedValues is already set before any
        // event can be dispatched to this fragment.
        observe(AppState.flightSettingsEvent, DispatchingObserver(6, this))
        // If currentController() returns null, no settings request is sent.
        AppState.currentController()?.requestSettings()
    }
}
