package com.ixdenix.ags.ui.mine

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.blocks.AppState
import app.log2.AppLogViewHolder
import com.galbedex.rcsdk.RCSDKManager
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.R
import com.ixdenix.ags.TestDrone
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.TestUser.view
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
import java.io.File
import java.nio.file.Files
import java.time.Duration

/**
 * Job 43, drone logs: on an MK15 RC (model set after the H20 link is up) the log page's debug tab lists the drone's flight logs (the
 * link's log-list exchange), a row's first icon downloads the log over the link into log/<name>.dat
 * and its third icon uploads it to the cloud (oper/upload/droneFiles, then the oper/droneFiles record).
 */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DroneLogTest {

    @Test
    fun aRecordedFlightLogIsListedDownloadedAndUploaded() {
        // The drone logs stay behind the licence check: the MK15's own link (SerialTransport) starts its
        // writer only when SecurityChecker.test() passes, and it always refuses. So the link is reached as
        // on an H20 RC, and the page then reads the model as an MK15, the RC whose page has the debug tab.
        val sim = TestDrone.start()
        TestUser.signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        pumpUntil("the drone link") { AppState.drone }
        // a flight of about three seconds, recorded by the drone
        sim.setArmed(true)
        pump(3.0)
        sim.setArmed(false)
        pump(0.5)

        app.device2.DeviceModel.deviceModel = "MK15"
        val activity = TestUser.openProfile(main)
        TestUser.click(activity, "set")
        val page = TestUser.page(activity) as AppLogFragment
        assertEquals(View.VISIBLE, view<View>(activity, "fourth_tab").visibility)
        TestUser.click(activity, "fourth_tab")
        val entry = pumpUntil("the drone's log list") { page.viewModel.logs.singleOrNull() }
        assertTrue(entry.name, entry.name.matches(Regex("1-1-\\d{12}")))

        // the link sends one log request per 800 ms: the tab's read of the current log goes first
        pump(1.0)
        val row = rows(activity).findViewHolderForAdapterPosition(0) as AppLogViewHolder
        (row.binding.firstActionIcon as View).performClick()
        val file = File(RuntimeEnvironment.getApplication().getExternalFilesDir("log"), entry.name + ".dat")
        pumpUntil("the downloaded log") { file.takeIf { entry.found } }
        assertTrue(file.length() > 0)

        val uploadRow = rows(activity).findViewHolderForAdapterPosition(0) as AppLogViewHolder
        assertEquals(View.VISIBLE, (uploadRow.binding.thirdActionIcon as View).visibility)
        (uploadRow.binding.thirdActionIcon as View).performClick()
        val stored = pumpUntil("the uploaded log") {
            TestUser.dataDir().resolve("files/drone").toFile().walk().firstOrNull { it.name.endsWith(file.name) }
        }
        assertEquals(file.length(), Files.size(stored.toPath()))
        pumpUntil("the drone log record") {
            com.google.gson.JsonParser.parseString(Files.readString(TestUser.dataDir().resolve("state.json"))).asJsonObject
                .getAsJsonArray("droneLogs")?.map { it.asJsonObject }?.firstOrNull { it["droneId"].asString == "1" }
        }
    }

    private fun rows(activity: MineActivity): RecyclerView =
        view<RecyclerView>(activity, "recycler_view").apply {
            measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1000, 2000)
        }

    private fun pump(seconds: Double) = repeat((seconds * 10).toInt()) {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun <T : Any> pumpUntil(what: String, value: () -> T?): T {
        repeat(200) {
            value()?.let { return it }
            pump(0.1)
        }
        return value() ?: throw AssertionError("$what: not within 20 s")
    }

    @After
    fun endProcess() {
        RCSDKManager.disconnectRC()
    }
}
