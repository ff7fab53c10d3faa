/*
 * On creation, runs the MapActivity2 setup, calls initPages, then openPage to show
 * blockManagementFragment inside f_pageContainer.
 */
package com.ixdenix.ags.ui

import android.os.Bundle
import com.ixdenix.ags.R
import app.drone.MapActivity2

class BlockManagementActivity : MapActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPages(2131820550)
        openPage(R.id.f_pageContainer, R.id.blockManagementFragment)
    }
}
