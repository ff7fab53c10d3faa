package com.ixdenix.ags.ui.mine

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.log2.ActionViewHolder
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.R
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.TestUser.view
import com.ixdenix.ags.ui.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

/** Job 43: the app log page (profile page -> set row) lists the app's log files and uploads one to the cloud. */
@RunWith(AppTestRunner::class)
class AppLogTest {
    /**
     * Supplies the external file folders, the strings and the shadow used to find the latest popup
     * window.
     */
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun openLogs(): Pair<MineActivity, AppLogFragment> {
        TestUser.signIn()
        val activity = TestUser.openProfile()
        TestUser.click(activity, "set")
        return activity to (TestUser.page(activity) as AppLogFragment)
    }

    /**
     * findViewHolderForAdapterPosition only returns holders for rows bound by a layout pass, so
     * the list is measured and laid out at a fixed 1000 by 2000 pixels first.
     */
    private fun rows(activity: MineActivity): RecyclerView =
        view<RecyclerView>(activity, "recycler_view").apply {
            measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1000, 2000)
        }

    @Test
    fun anAppLogIsListedAndUploaded() {
        // The time part of the name, 20261215-010203, is the text the row's info line must start
        // with.
        val log = File(app.getExternalFilesDir("applog"), "acme-farm-20261215-010203.log").apply { writeText("line 1\nline 2\n") }
        val (activity, _) = openLogs()
        val list = rows(activity)
        // Exactly one row means the list shows only the file written above, with nothing else in
        // the applog folder.
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0) as ActionViewHolder
        // the row shows the log's time and size
        assertTrue((row.binding.infoView as TextView).text.startsWith("20261215-010203"))
        assertEquals(log.name, row.file.fileName)

        (row.binding.secondActionIcon as View).performClick()
        // Lets the popup show before latestPopupWindow is read; latestPopupWindow returns the most
        // recently shown window.
        TestUser.idle()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.confirmButton).performClick()
        val stored = TestUser.waitFor("the uploaded log") {
            // waitFor retries until the block returns non-null; walk searches every subfolder for
            // a name ending in the log's name plus ".zip".
            TestUser.dataDir().resolve("files/applog").toFile().walk().firstOrNull { it.name.endsWith(log.name + ".zip") }
        }
        assertTrue(Files.size(stored.toPath()) > 0)
        // then the log's record with the file's address (sendAppLog)
        TestUser.waitFor("the log record") {
            // A missing appLogs array or record yields null, so waitFor keeps polling until the
            // record appears.
            com.google.gson.JsonParser.parseString(Files.readString(TestUser.dataDir().resolve("state.json"))).asJsonObject
                .getAsJsonArray("appLogs")?.map { it.asJsonObject }?.firstOrNull { it["fileName"].asString == log.name }
        }
    }

    /** The page's title (its clear action) clears the logs of the tab shown once confirmed; cancelled, they stay. */
    @Test
    fun theAppLogsAreClearedOnceConfirmed() {
        val log = File(app.getExternalFilesDir("applog"), "acme-farm-20261215-010203.log").apply { writeText("log") }
        val (activity, page) = openLogs()
        val ok = app.getString(android.R.string.ok)
        // The clear action is opened twice: the first time it is cancelled and the file must
        // survive, the second time OK deletes it.
        TestUser.click(activity, "label_view")
        Screens.clickText(Screens.popups().last(), app.getString(android.R.string.cancel))
        assertTrue(log.exists())
        TestUser.click(activity, "label_view")
        Screens.clickText(Screens.popups().last(), ok)
        assertFalse(log.exists())
        // The adapter is emptied as well, not only the folder.
        assertEquals(0, page.logAdapter.items.size)
    }

    @Test
    fun theTombstoneTabListsOnlyCrashFiles() {
        File(app.getExternalFilesDir("applog"), "acme-farm-20261215-010203.log").writeText("log")
        // Crash files live in their own tombstones folder, separate from applog.
        File(app.getExternalFilesDir("tombstones"), "tombstone_00").writeText("crash")
        val (activity, page) = openLogs()
        TestUser.click(activity, "second_tab")
        // Each item is cast to FileInfo, and only the tombstone, with no .log file, may appear on
        // this tab.
        val names = page.logAdapter.items.map { (it as app.log2.FileInfo).fileName!! }
        assertTrue(names.toString(), "tombstone_00" in names && names.none { it.endsWith(".log") })
    }
}
