package com.ixdenix.ags.ui

import android.os.Bundle
import com.ixdenix.ags.R
import app.drone.MapActivity2

class MapActivity : MapActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPages(2131820550)
        // The extra holds the fragment id to open; -1 means none was passed, and the activity then
        // shows only its base pages.
        val fragmentId = intent.getIntExtra("action", -1)
        if (fragmentId != -1) {
            openPage(R.id.f_pageContainer, fragmentId)
        }
    }

    companion object {
        /** The "action" extra's value when no page was passed (the activity then opens none). */
        const val initialValue = -1
    }
}
