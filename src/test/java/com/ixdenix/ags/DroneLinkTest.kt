package com.ixdenix.ags

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.blocks.AppState
import com.galbedex.rcsdk.RCSDKManager
import com.ixdenix.ags.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.cloudapi.CloudProxy
import stubs.dronesim.DroneSim
import java.nio.file.Paths
import java.time.Duration

/**
 * Job 1 on the drone stand-in: the app started as on an H20 remote controller (Build.MODEL), its RC
 * links pointed at this machine (rcsdk.link.host/port), opens its own UDP pipeline to DroneSim.
 * The application is created lazily, so the model is set before AgsApp.onCreate reads it.
 */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DroneLinkTest {

    @Test
    fun startShowsTheConnectedDroneWithItsTypeAndVersion() {
        val main = start()
        val sim = DroneSim.ensureRunning()
        waitFor { main.label == "Z50" && AppState.versionState.value != null }
        assertEquals("Connected", main.binding.tvState.text.toString())
        // the drone's own version: no warning
        assertEquals(android.view.View.INVISIBLE, main.binding.warningIcon.visibility)
        assertEquals("E20V240301", AppState.versionState.value!!.firmware)
        assertEquals("SIM0000001", AppState.versionState.value!!.serial)
        assertEquals(220312, sim.appProtocolVersion())
    }

    @Test
    fun framesWithABadChecksumAreDropped() {
        start()
        val sim = DroneSim.ensureRunning()
        waitFor { sim.handshakes() > 0 }
        // Every frame the drone sends now fails its CRC: the app answers no heartbeat.
        sim.corruptNextFrames(Int.MAX_VALUE)
        pump(0.5)
        val before = sim.handshakes()
        pump(3.0)
        assertEquals(before, sim.handshakes())
        sim.corruptNextFrames(0)
        waitFor { sim.handshakes() > before }
    }

    /**
     * The settings screens' parameter path: the drone's table is read (config request 30, reply
     * message 30), the low-voltage switch's write (DroneController.setParam(13.8f, 16), message 30)
     * is acknowledged (message 21 kind 30), and the table the link asks for again shows the new value.
     */
    @Test
    fun aWrittenParameterComesBackInTheDronesTable() {
        start()
        val sim = DroneSim.ensureRunning()
        waitFor { AppState.drone != null }
        AppState.drone!!.queryParams()
        waitFor { AppState.droneData.value != null }
        assertEquals(44.4f, AppState.droneData.value!!.scoreAt(16), 0.001f)
        AppState.drone!!.setParam(13.8f, 16)
        // SettingsPopup shows the switch off exactly when parameter 16 reads 13.8.
        waitFor { AppState.droneData.value!!.scoreAt(16) == 13.8f }
        assertEquals(13.8f, java.lang.Float.intBitsToFloat(sim.param(16)), 0f)
    }

    /** What the end of the app's process does: the RC link closes. */
    @After
    fun endProcess() {
        RCSDKManager.disconnectRC()
    }

    private fun start(): MainActivity {
        TestDrone.start()
        CloudProxy.ensureRunning(Paths.get(System.getProperty("cloudapi.dir")))
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.name) as Class<Activity>
        return Robolectric.buildActivity(type, launcher.setClassName(app, info.name)).setup().get() as MainActivity
    }

    private fun pump(seconds: Double) = repeat((seconds * 10).toInt()) {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            if (condition()) return
            pump(0.1)
        }
        assertTrue("not reached in 20 s", condition())
    }
}
