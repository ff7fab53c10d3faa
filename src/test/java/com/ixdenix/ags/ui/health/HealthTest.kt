package com.ixdenix.ags.ui.health

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.blocks.AlertCollector
import app.core.DroneStatus
import app.core.ImuInfo
import app.core.ShortQuad
import app.drone.MainMapActivity
import com.galbedex.rcsdk.RCSDKManager
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.R
import com.ixdenix.ags.TestDrone
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.map.MapWorkTest
import com.ixdenix.ags.ui.Screens
import com.ixdenix.ags.ui.mine.MineActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import java.util.concurrent.ConcurrentHashMap

/**
 * Job 21 on the drone stand-in: its flight controller reports a fault; the link's device reports go
 * through AlertCollector to the work map's warning list and to the health pages. A tap on a warning row
 * opens the health pages only for the two warning texts WarnClickListener names (no fault text of the
 * tree contains them), so the test opens them with WarnClickListener's extras: the flight controller's
 * entry is marked, and its details list the fault.
 */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class HealthTest {
    @After
    fun end() {
        MapWorkTest.endApp()
        RCSDKManager.disconnectRC()
    }

    @Test
    fun aFaultMarksItsEntryAndFillsItsDetails() {
        val sim = TestDrone.start()
        TestUser.signIn()
        val map = MapWorkTest.openWorkMap() as MainMapActivity
        sim.setFault(40, true)   // status byte 5, bit 0
        val fault = map.getString(R.string.fcu_byte5_bit0)
        val row = TestUser.waitFor("the fault on the map's warning list") { Screens.findText(map.binding.listView, fault) }
        row.performClick()
        TestUser.idle()
        assertTrue(generateSequence { shadowOf(map).nextStartedActivity }.none { it.component?.className == MineActivity::class.java.name })

        val intent = Intent(map, MineActivity::class.java)
            .putExtra("nav", 2131820549).putExtra("action", R.id.mine_drone_health).putExtra("healthType", 1)
        val activity = Robolectric.buildActivity(MineActivity::class.java, intent).setup().get()
        val page = TestUser.page(activity) as HealthManageFragment
        val grid = TestUser.waitFor("the flight controller's entry marked") {
            (page.binding!!.contentView as RecyclerView).takeIf { it.childCount == 8 && page.devices[0].warnType == 1 }
        }
        TestUser.idle()
        assertTrue(Screens.findText(grid.getChildAt(0), page.devices[0].name)!!.isSelected)
        grid.getChildAt(0).performClick()
        TestUser.idle()
        val detail = TestUser.waitFor("the entry's details") { TestUser.page(activity) as? HealthDetailFragment }
        TestUser.waitFor("the fault in the details list") { TestUser.frame(); Screens.texts(detail.requireView()).takeIf { fault in it } }
        assertTrue(activity.getString(R.string.device__fc_err) in Screens.texts(detail.requireView()))
    }

    /**
     * The link report (device 150, message 24) with warning code 0 has no text; it ends nothing: the
     * IMU's motor alarm (device 151) in the same snapshot still reaches the warnings.
     */
    @Test
    fun aCleanLinkReportKeepsTheImuWarning() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val link = DroneStatus().apply { devType = 150; info = ShortQuad() }
        val imu = DroneStatus().apply { devType = 151; info = ImuInfo().apply { seqA = 0x13; seqB = 0x04 } }
        AlertCollector.lastImuCode = 0
        val alerts = AlertCollector.collectAlerts(context, ConcurrentHashMap(mapOf(link.label to link, imu.label to imu)), null).first
        assertTrue("$alerts", alerts.any { it.warnString.startsWith(context.getString(R.string.motoralarm)) })
    }
}
