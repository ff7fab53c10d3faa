/*
 * Shows a menu whose items open the block, flight, team and device management activities and whose
 * back button closes the screen. onCreate inflates the layout, looks up each required view in
 * turn, stores the found views in an AppLogItemBinding and registers this activity as the click
 * listener of all five. onClick then matches the clicked view's id against the bound views. If any
 * required view is absent, creation stops with a NullPointerException naming it, and nothing is
 * shown.
 */
package com.ixdenix.ags.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.service.client.AppLogItemBinding
import app.drone.BaseActivity
import views.ViewLookup

class WorkManagementActivity : BaseActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate only after every lookup succeeds; clicks can reach onClick only after
     * that, because the listeners are registered afterwards.
     */
    lateinit var binding: AppLogItemBinding

    /**
     * Builds an explicit intent for the given class, lets BaseActivity.putExtras add to it, then
     * starts it; this activity is not finished, so back returns here.
     */
    private fun openScreen(activity: Class<*>) {
        val intent = Intent(this, activity)
        BaseActivity.putExtras(intent)
        startActivity(intent)
    }

    /**
     * Compares the clicked view's id with each bound view's id; a null view gives a null id, which
     * matches no branch. The back button finishes this screen instead of opening one.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            (binding.backButton as ImageView).id -> finish()
            (binding.blockItem as LinearLayout).id -> openScreen(BlockManagementActivity::class.java)
            (binding.flightItem as LinearLayout).id -> openScreen(FlightManagementActivity::class.java)
            (binding.teamItem as LinearLayout).id -> openScreen(TeamManagementActivity::class.java)
            (binding.deviceItem as LinearLayout).id -> openScreen(DeviceManagementActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131558455, null, false)
        // Look up the required views; missingId names the first one not found
        var missingId = 2131361859
        // missingId is set before each lookup, so a failure reports the view just tried; the first
        // and third lookups only check that the view exists and their results are not kept.
        if ((ViewLookup.findById(view, 2131361859) as TextView?) != null) {
            missingId = 2131362003
            val firstItem = ViewLookup.findById(view, 2131362003) as LinearLayout?
            if (firstItem != null) {
                missingId = 2131362129
                if ((ViewLookup.findById(view, 2131362129) as RelativeLayout?) != null) {
                    missingId = 2131362220
                    val backButton = ViewLookup.findById(view, 2131362220) as ImageView?
                    if (backButton != null) {
                        missingId = 2131362276
                        val secondItem = ViewLookup.findById(view, 2131362276) as LinearLayout?
                        if (secondItem != null) {
                            missingId = 2131362391
                            val thirdItem = ViewLookup.findById(view, 2131362391) as LinearLayout?
                            if (thirdItem != null) {
                                val root = view as ConstraintLayout
                                // This lookup comes after the root cast, and its id is stored in
                                // missingId only after the lookup fails, yet the error still names
                                // this view.
                                val fourthItem = ViewLookup.findById(view, 2131363151) as LinearLayout?
                                if (fourthItem != null) {
                                    binding = AppLogItemBinding(root, firstItem, backButton, secondItem, thirdItem, fourthItem, 1)
                                    setContentView(root)
                                    (binding.backButton as ImageView).setOnClickListener(this)
                                    (binding.blockItem as LinearLayout).setOnClickListener(this)
                                    (binding.flightItem as LinearLayout).setOnClickListener(this)
                                    (binding.teamItem as LinearLayout).setOnClickListener(this)
                                    (binding.deviceItem as LinearLayout).setOnClickListener(this)
                                    (binding.teamItem as LinearLayout).isEnabled = false
                                    // The team item was disabled just above, so taps on it do not
                                    // reach onClick while it stays disabled, although its listener
                                    // and branch remain.
                                    return
                                }
                                missingId = 2131363151
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the resource name of missingId tells which
        // view the layout lacks.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
