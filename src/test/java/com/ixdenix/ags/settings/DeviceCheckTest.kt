/*
 * Checks the device check screen opened from the work map's settings. Robolectric only records the
 * activity the map asks to start, so the test builds that activity itself from the recorded
 * intent. It then checks the shown page, its texts and its four tabs, and closes the screen.
 */
package com.ixdenix.ags.settings

import android.view.View
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.R
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.map.MapWorkTest
import com.ixdenix.ags.ui.Screens
import com.ixdenix.ags.ui.checkDevice.CheckSprayingFragment
import com.ixdenix.ags.ui.checkDevice.DeviceCheckActivity
import com.ixdenix.ags.ui.widget.EFTButtonGroup
import androidx.navigation.fragment.NavHostFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Job 41: the pre-flight self-check, opened from the super settings' device check row. */
@RunWith(AppTestRunner::class)
class DeviceCheckTest {
    @After
    fun end() = MapWorkTest.endApp()

    @Test
    fun theSelfCheckShowsTheSprayingResults() {
        TestUser.signIn()
        val map = MapWorkTest.openWorkMap()
        AdvancedSettingsTest.openSettings(map, 6)
        Screens.clickText(Screens.screen(map), map.getString(R.string.config_page))
        val started = shadowOf(map).nextStartedActivity
        assertEquals(DeviceCheckActivity::class.java.name, started.component!!.className)
        // setup() takes the activity through create, start and resume with the map's intent; the
        // idle after it lets posted work fill in the page.
        val check = Robolectric.buildActivity(DeviceCheckActivity::class.java, started).setup().get()
        MapWorkTest.idle()

        // The page shown is the primary navigation fragment of the host's child fragment manager.
        val page = (check.supportFragmentManager.findFragmentById(R.id.navigation_host) as NavHostFragment).childFragmentManager.primaryNavigationFragment
        assertTrue(page is CheckSprayingFragment)
        val texts = Screens.texts(Screens.screen(check))
        // The text list is the failure message, so a missing label reports what was on screen.
        assertTrue(texts.toString(), texts.containsAll(listOf(check.getString(R.string.lowPressure), check.getString(R.string.leftPump), "NG")))
        // Only the spraying tab can be chosen; the seeding, radar and power checks are switched off.
        val tabs = check.findViewById<EFTButtonGroup>(R.id.setting_box)
        assertEquals(4, tabs.childCount)
        assertTrue(tabs.getChildAt(0).isEnabled)
        assertFalse(tabs.getChildAt(1).isEnabled || tabs.getChildAt(2).isEnabled || tabs.getChildAt(3).isEnabled)
        check.findViewById<View>(R.id.device_check_close).performClick()
        // isFinishing turns true once finish() is called, even though nothing destroys the
        // activity here.
        assertTrue(check.isFinishing)
    }
}
