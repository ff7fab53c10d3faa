/*
 * Shows a titled button group bound to a ChoiceSpec and reacts when the user picks a button.
 * setData must run before a selection or getData, because data is lateinit. It fills the title and
 * the group's items. onSelect records the picked position in data.selected and, when a listener is
 * set, branches on this view's id. Id 0 builds a confirmation popup whose message uses getTitle;
 * id 3 stores the position in the "switchHost" preference. The listener must be a
 * FlightSettingsFragment, since onSelect casts it.
 */
package com.ixdenix.ags.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout

import app.ui.binding.ButtonGroupTitleBinding as NativeBridge
import app.adapter.CommonHelpers
import app.flight.settings.FlightSettingsSync
import app.drone2.ChoiceSpec
import params.SettingListener
import app.popup.PopupConfig
import app.drone2.OnSelectListener

import com.ixdenix.ags.R
import com.ixdenix.ags.ui.advancedSettings.FlightSettingsFragment
import com.ixdenix.api.widget.ButtonGroup

class ButtonGroupWithTitleView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet
) : LinearLayout(ctx, attrs), OnSelectListener {
    lateinit var data: ChoiceSpec
    private val binding: NativeBridge
    private var listener: SettingListener? = null

    init {
        // Inflated without attaching, then added by hand, so the inflated root sits as the single
        // child of this LinearLayout.
        val view = LayoutInflater.from(ctx).inflate(R.layout.view_button_group_with_title, this, false)
        addView(view)
        binding = NativeBridge.bind(view)
        // Routes the inner group's selections to onSelect.
        binding.helper.setOnSelectListener(this)
    }

    fun setListener(listener: SettingListener) {
        this.listener = listener
    }

    // The JVM names keep these apart from the data property's own accessors.
    @JvmName("bindData")
    fun setData(data: ChoiceSpec) {
        this.data = data
        binding.extra.text = data.title
        binding.helper.setItems(data.selected, data.labels, data.values)
    }

    @JvmName("requireData")
    fun getData(): ChoiceSpec {
        return data
    }

    override fun onSelect(group: ButtonGroup, position: Int) {
        data.selected = position
        // With no listener set, a selection only updates data.selected.
        listener?.let { l ->
            val fragment = l as FlightSettingsFragment
            // the view id selects which setting this group edits
            when (id) {
                0 -> {
                    val context = fragment.requireContext()
                    val config = PopupConfig().apply {
                        // isCancelable is set to true here and then to false below; the later
                        // value is the one the popup gets.
                        this.message = ""
                        this.isCancelable = true
                        this.isShowCancel = true
                        this.buttonBackground = R.drawable.bg_blue_r20
                        this.buttonTextColor = R.color.black
                        this.dividerVisible = true
                    }
                    // The message combines the spec's title with the label getTitle finds for the
                    // current selection.
                    val msg = fragment.getString(R.string.switch_confirm, data.title, getTitle())
                    config.message = msg
                    config.isCancelable = false
                    // The confirm and cancel handlers each get a FlightSettingsSync built from the
                    // fragment and this view, in opposite argument order.
                    config.setOnConfirmClickListener(FlightSettingsSync(fragment, this))
                    config.setOnCancelClickListener(FlightSettingsSync(this, fragment))
                    CommonHelpers.launchTask(context, config)
                }

                3 -> {
                    // Logs the stored switchHost value (0 when absent) before it is overwritten.
                    Log.v("kelan", "PARAM_HOST v.id:: $id appConfig.switchHost:: ${fragment.appConfig.prefs.getInt("switchHost", 0)}")
                    CommonHelpers.putInt(fragment.appConfig.prefs, "switchHost", position)
                }
            }
        }
    }

    /**
     * Finds the first value equal to data.selected and returns the label at the same index, or ""
     * when none matches; with values [10, 20], labels ["Low", "High"] and selected 20 it returns
     * "High".
     */
    fun getTitle(): String {
        val values = data.values
        for (index in values.indices) {
            val value = values[index]
            if (data.selected == value) return data.labels[index]
        }
        return ""
    }
}
