/*
 * Tests that MainActivity, started through the launcher intent, shows the link state text, the
 * drone label and the version warning, and stores a resetParam preference built from
 * ParamReset/test.txt on external storage. launch resolves the launcher activity and runs its
 * setup. report builds the model and version frames with RecorderState, collects what the listener
 * is handed, and posts each result to AppState, idling the main looper so observers run. AppState
 * and the reset file are shared by all tests, so the test that needs the file absent deletes it
 * first.
 */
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
import app.core.IndexedPropertyDelegate
import app.core.VersionInfo
import com.ixdenix.ags.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import protocol.PacketListener
import protocol.RecorderState
import java.io.File

/** Job 1: the app starts on MainActivity, which shows the link state, the drone type and versions. */
@RunWith(AppTestRunner::class)
class StartJobTest {

    @Test
    fun startShowsLinkStateDroneTypeAndVersions() {
        // The file is written before launch so that the activity can read it during startup.
        val paramReset = File(Environment.getExternalStorageDirectory(), "ParamReset").apply { mkdirs() }
        File(paramReset, "test.txt").writeText("{\"drone_max_speed\":8,\"drug_type\":1}")
        val activity = launch()
        // A phone has no RC link: its transport (StubTransport) reports link state 1, shown as connected.
        assertEquals("Connected", activity.findViewById<TextView>(R.id.tv_state).text.toString())
        // model 2 and a version made for it
        report(2, 2)
        // Model 2 with product 2 is expected to give the label Z30 and leave the warning hidden.
        assertEquals("Z30", activity.label)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.warning_icon).visibility)
        // The !! makes the test fail at once if no resetParam was stored.
        val reset = activity.getSharedPreferences("configEFT", Context.MODE_PRIVATE).getString("resetParam", null)!!
        // Passing reset as the message shows the stored text on failure; the two pairs are checked
        // one by one, so their order in the stored JSON does not matter.
        assertTrue(reset, reset.contains("\"drone_max_speed\":8") && reset.contains("\"drug_type\":1"))
    }

    @Test
    fun lostLinkShowsDisconnected() {
        val activity = launch()
        // Connection value 0 must turn the same text view to Disconnected once the main looper
        // runs.
        AppState.updateInfo("connection", 0)
        idle()
        assertEquals("Disconnected", activity.findViewById<TextView>(R.id.tv_state).text.toString())
    }

    @Test
    fun versionOfAnotherDroneShowsTheWarning() {
        val activity = launch()
        // Product 3 does not match model 2, so the warning icon must become visible.
        report(2, 3)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.warning_icon).visibility)
    }

    @Test
    fun withoutTheResetFileNoResetParamIsStored() {
        File(Environment.getExternalStorageDirectory(), "ParamReset/test.txt").delete()
        val activity = launch()
        // A missing file must leave the key unset, so getString returns the null default.
        assertNull(activity.getSharedPreferences("configEFT", Context.MODE_PRIVATE).getString("resetParam", null))
    }

    @Test
    fun aResetFileThatIsNotJsonStoresAnEmptyResetParam() {
        val paramReset = File(Environment.getExternalStorageDirectory(), "ParamReset").apply { mkdirs() }
        // The truncated JSON makes startup store an empty string, which differs from the unset key
        // of the missing-file case.
        File(paramReset, "test.txt").writeText("{\"drone_max_speed\":8,")
        val activity = launch()
        assertEquals("", activity.getSharedPreferences("configEFT", Context.MODE_PRIVATE).getString("resetParam", null))
    }

    /**
     * The drone's model report (message 120: [model]) and its version report (message 35: vendor, [product],
     * the rest zero) as the link's parser makes them from the frames, published as the drone controller does.
     */
    private fun report(model: Int, product: Int) {
        val link = RecorderState()
        // Messages are appended in the order the frames are fed, so index 0 holds the model report
        // and index 1 the version.
        val parsed = ArrayList<Any>()
        val listener = object : PacketListener {
            override fun onSignal(signal: IndexedPropertyDelegate) {}
            override fun onPayload(payload: ByteArray) {}
            override fun onMessage(msgId: Byte, message: Any) { parsed += message }
        }
        link.onBytesReceived(link.allocPacketBuffer(4).apply { writeShortNoTag(model.toShort()) }.finishWithTag(120), listener)
        link.onBytesReceived(link.allocPacketBuffer(151).apply {
            // copyOf(10) pads the vendor name with zero bytes to the field's fixed width of 10.
            writeByteArray(0, 10, "acme".toByteArray().copyOf(10))
            writeFixed32NoTag(product)
        }.finishWithTag(35), listener)
        // postValue only delivers on the main looper, so idle follows each post to let its
        // observers run before the next value is sent.
        AppState.droneInfo.postValue(parsed[0] as DroneInfo2)
        idle()
        AppState.versionState.postValue(parsed[1] as VersionInfo)
        idle()
    }

    private fun launch(): MainActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails the test unless exactly one activity answers the launcher intent.
        val info = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
        val activity = Robolectric.buildActivity(MainActivity::class.java, launcher.setClassName(app, info.name)).setup().get()
        idle()
        return activity
    }

    /**
     * Runs every task queued on the main looper, including LiveData deliveries and view updates.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
