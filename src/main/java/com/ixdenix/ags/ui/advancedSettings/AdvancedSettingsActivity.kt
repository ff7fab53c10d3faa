/*
 * Hosts the advanced settings screen: a button group chooses which of three pages opens in
 * f_advancedSettingsContainer, and a back button closes the activity. onCreate builds an
 * AppConfig, inflates the layout, checks the required views in order and keeps the group and back
 * button in a ChoiceBinding. It then fills the group with labels from a string array and the ids
 * 1, 2 and 3, and registers this activity as both the click and the selection listener. Selections
 * arrive in onButtonSelected, which maps each id to a fragment.
 */
package com.ixdenix.ags.ui.advancedSettings

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentContainerView
import app.block.ChoiceBinding
import com.ixdenix.ags.R
import app.drone.BaseActivity
import app.drone2.ButtonGroupListener
import app.config.AppConfig
import com.ixdenix.ags.ui.widget.EFTButtonGroup
import views.ViewLookup

class AdvancedSettingsActivity: BaseActivity(), View.OnClickListener, ButtonGroupListener {
    lateinit var config: AppConfig
    lateinit var binding: ChoiceBinding

    /**
     * The ids are the ones passed to setItems in onCreate: 1 opens flightSettingsFragment, 2
     * RTParamsFragment and 3 userSettingsFragment; any other id does nothing.
     */
    override fun onButtonSelected(group: EFTButtonGroup, id: Int) {
        when (id) {
            1 -> openPage(R.id.f_advancedSettingsContainer, R.id.flightSettingsFragment)
            2 -> openPage(R.id.f_advancedSettingsContainer, R.id.RTParamsFragment)
            3 -> openPage(R.id.f_advancedSettingsContainer, R.id.userSettingsFragment)
        }
    }

    /**
     * Compares the view object itself, not its id, with the bound back button; clicks from any
     * other view are ignored.
     */
    override fun onClick(v: View?) {
        when (v) {
            binding.backButton -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before the layout so that config.advancedSettingsType can be read when the
        // button group is filled.
        config = AppConfig(this)
        val view = layoutInflater.inflate(2131558445, null, false)
        // Look up the required views; missingId names the first one not found
        var missingId = 2131361859
        // missingId is updated before each lookup, so the exception names the first absent view;
        // of these views, only the group and back button are kept in the binding.
        if ((ViewLookup.findById(view, 2131361859) as TextView?) != null) {
            missingId = 2131361941
            val group = ViewLookup.findById(view, 2131361941) as EFTButtonGroup?
            if (group != null) {
                missingId = R.id.f_advancedSettingsContainer
                if ((ViewLookup.findById(view, R.id.f_advancedSettingsContainer) as FragmentContainerView?) != null) {
                    missingId = 2131362432
                    val backButton = ViewLookup.findById(view, 2131362432) as ImageView?
                    if (backButton != null) {
                        missingId = 2131362544
                        if ((ViewLookup.findById(view, 2131362544) as LinearLayout?) != null) {
                            missingId = 2131363213
                            if ((ViewLookup.findById(view, 2131363213) as Toolbar?) != null) {
                                val root = view as LinearLayout
                                binding = ChoiceBinding(root, group, backButton, 3)
                                // The group is set up after the binding is created because the
                                // calls below reach it through binding.buttonGroup.
                                setContentView(root)
                                (binding.buttonGroup as EFTButtonGroup).setItems(
                                    config.advancedSettingsType,
                                    resources.getStringArray(2130903040),
                                    intArrayOf(
                                        1,
                                        2,
                                        3
                                    ))
                                (binding.backButton as ImageView).setOnClickListener(this)
                                (binding.buttonGroup as EFTButtonGroup).setOnSelectListener(this)
                                return
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null; the resource name of missingId
        // identifies which view the layout lacks.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
