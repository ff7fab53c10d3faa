/*
 * After the MainMapActivity setup, calls resumeLiveData.observe, passing this activity and an
 * ObserverAdapter that wraps a MapVideoObserver.
 */
package com.ixdenix.ags.ui

import android.os.Bundle
import app.ags.task.ObserverAdapter
import app.drone.MainMapActivity
import app.drone.MapVideoObserver

class MapVideoActivity : MainMapActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resumeLiveData.observe(this, ObserverAdapter(2, MapVideoObserver(this, 1)))
    }
}
