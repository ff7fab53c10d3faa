package com.ixdenix.ags.ui.mine

import android.view.View
import android.widget.TextView
import com.ixdenix.ags.R
import androidx.test.core.app.ApplicationProvider
import app.config.AppConfig
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.TestUser.view
import com.ixdenix.ags.ui.widget.EFTButtonGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Job 9: the common settings page (profile page -> address row): a choice made there is stored where the app reads it. */
@RunWith(AppTestRunner::class)
class CommonSettingsTest {
    private fun openSettings(): MineActivity {
        TestUser.signIn()
        val activity = TestUser.openProfile()
        TestUser.click(activity, "address")
        assertTrue(TestUser.page(activity) is CommonFragment)
        return activity
    }

    @Test
    fun theMapAndAreaChoicesAreStoredInTheAppSettings() {
        val activity = openSettings()
        // map buttons carry 0 mapbox, 2 naver, 3 google, 4 google.cn, 5 custom_map
        view<EFTButtonGroup>(activity, "eft_button_group2").getChildAt(2).performClick()
        view<EFTButtonGroup>(activity, "eft_button_group").getChildAt(3).performClick()
        TestUser.idle()
        val config = AppConfig(ApplicationProvider.getApplicationContext())
        assertEquals("google", config.mapType)
        assertEquals(3, config.area)
        assertEquals(View.GONE, view<View>(activity, "linear_layout2").visibility)

        // the clear-cache row empties the app's external cache folder
        val cached = java.io.File(activity.externalCacheDir, "tiles/1.png").apply { parentFile!!.mkdirs(); writeText("x") }
        TestUser.click(activity, "linear_layout_0105")
        TestUser.waitFor("the cache cleared") { true.takeIf { !cached.exists() && activity.externalCacheDir!!.list()!!.isEmpty() } }

        // back leaves the page for the profile (its view is destroyed on the way)
        @Suppress("DEPRECATION") activity.onBackPressed()
        TestUser.idle()
        assertTrue(TestUser.page(activity) is MineFragment)
    }

    @Test
    fun onlyTheCustomMapShowsTheMapAddressRows() {
        val activity = openSettings()
        assertEquals(View.GONE, view<View>(activity, "linear_layout3").visibility)
        view<EFTButtonGroup>(activity, "eft_button_group2").getChildAt(4).performClick()
        TestUser.idle()
        assertEquals("custom_map", AppConfig(ApplicationProvider.getApplicationContext()).mapType)
        assertEquals(View.VISIBLE, view<View>(activity, "linear_layout2").visibility)
        assertEquals(View.VISIBLE, view<View>(activity, "linear_layout3").visibility)
        // its address: the row opens a text popup, the confirmed text is stored and shown
        TestUser.click(activity, "text_view")
        val popup = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).latestPopupWindow.contentView
        popup.findViewById<TextView>(R.id.inputText).text = "https://tiles.example/{z}/{x}/{y}.png"
        popup.findViewById<View>(R.id.confirmButton).performClick()
        TestUser.idle()
        assertEquals("https://tiles.example/{z}/{x}/{y}.png", AppConfig(ApplicationProvider.getApplicationContext()).prefs.getString("mapurl", null))
        assertEquals("https://tiles.example/{z}/{x}/{y}.png", view<TextView>(activity, "text_view2_05c7").text.toString())
    }
}
