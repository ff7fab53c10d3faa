package com.ixdenix.ags

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.blocks.AppState
import app.core.DroneInfo2
import app.core.VersionInfo
import com.ixdenix.ags.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Job 1: the app starts on MainActivity, which shows the link state, the drone type and versions. */
@RunWith(AppTestRunner::class)
class StartJobTest {

    @Test
    fun startShowsLinkStateDroneTypeAndVersions() {
        val paramReset = File(Environment.getExternalStorageDirectory(), "ParamReset").apply { mkdirs() }
        File(paramReset, "test.txt").writeText("{\"drone_max_speed\":8,\"drug_type\":1}")
        val activity = launch()
        // A phone has no RC link: its transport (StubTransport) reports link state 1, shown as connected.
        assertEquals("Connected", activity.findViewById<TextView>(R.id.tv_state).text.toString())
        report("Z30", "Z30")
        assertEquals("Z30", activity.label)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.warning_icon).visibility)
        val reset = activity.getSharedPreferences("configEFT", Context.MODE_PRIVATE).getString("resetParam", null)!!
        assertTrue(reset, reset.contains("\"drone_max_speed\":8") && reset.contains("\"drug_type\":1"))
    }

    @Test
    fun lostLinkShowsDisconnected() {
        val activity = launch()
        AppState.updateInfo("connection", 0)
        idle()
        assertEquals("Disconnected", activity.findViewById<TextView>(R.id.tv_state).text.toString())
    }

    @Test
    fun versionOfAnotherDroneShowsTheWarning() {
        val activity = launch()
        report("Z30", "Z50")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.warning_icon).visibility)
    }

    @Test
    fun withoutTheResetFileNoResetParamIsStored() {
        File(Environment.getExternalStorageDirectory(), "ParamReset/test.txt").delete()
        val activity = launch()
        assertNull(activity.getSharedPreferences("configEFT", Context.MODE_PRIVATE).getString("resetParam", null))
    }

    /** The drone's model report, then its version report, as the drone controller publishes them. */
    private fun report(droneType: String, product: String) {
        AppState.droneInfo.break_(DroneInfo2().apply { text = droneType })
        idle()
        AppState.versionState.break_(VersionInfo().apply { this.product = product; vendor = "acme"; major = 1 })
        idle()
    }

    private fun launch(): MainActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
        val activity = Robolectric.buildActivity(MainActivity::class.java, launcher.setClassName(app, info.name)).setup().get()
        idle()
        return activity
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
