package com.ixdenix.ags.ui.health

import android.app.Application
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.R
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.ui.Screens
import com.ixdenix.ags.ui.mine.MineActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** Job 21: drone health management, opened as a warning row opens it (WarnClickListener's intent), and one entry's details. */
@RunWith(AppTestRunner::class)
class HealthTest {

    @Test
    fun listsTheHealthEntriesAndOpensOne() {
        val intent = Intent(ApplicationProvider.getApplicationContext<Application>(), MineActivity::class.java)
            .putExtra("nav", 2131820549).putExtra("action", R.id.mine_drone_health).putExtra("healthType", 1)
        val activity = Robolectric.buildActivity(MineActivity::class.java, intent).setup().get()
        val page = TestUser.page(activity) as HealthManageFragment
        val grid = TestUser.waitFor("8 entries") { (page.binding!!.contentView as RecyclerView).takeIf { it.childCount == 8 } }
        grid.getChildAt(2).performClick()
        TestUser.idle()
        val detail = TestUser.waitFor("the entry's details") { TestUser.page(activity) as? HealthDetailFragment }
        assertTrue(Screens.texts(detail.requireView()).toString(), activity.getString(R.string.device__alarm_info) in Screens.texts(detail.requireView()))
    }
}
