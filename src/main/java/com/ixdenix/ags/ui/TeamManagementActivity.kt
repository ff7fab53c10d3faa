/*
 * Inflates a fixed layout and sets it as the content view, casting its root to ConstraintLayout;
 * if inflation returns null, it throws a NullPointerException with the message rootView.
 */
package com.ixdenix.ags.ui

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import app.drone.BaseActivity

class TeamManagementActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131558454, null, false)
        if (view == null) {
            throw NullPointerException("rootView")
        }
        setContentView(view as ConstraintLayout)
    }
}
