/*
 * Checks the device-only block list inside the block management screen. A block is saved through
 * the same save function the editor uses, the screen is opened from work management, and the test
 * navigates the screen's NavHostFragment to the local page itself. One test taps a row and
 * inspects the navigation back stack for the details destination and its isLocal argument. The
 * other checks that an empty store leaves the list visible with no rows.
 */
package com.ixdenix.ags.ui.workManagement

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.block2.saveBlocksSuspend
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.R
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.model.Block
import com.ixdenix.ags.ui.BlockManagementActivity
import com.ixdenix.ags.ui.Screens
import com.ixdenix.ags.ui.WorkManagementActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Job 17: the blocks stored only on the device (block management -> local blocks). */
@RunWith(AppTestRunner::class)
class BlocksLocalTest {

    /** Saves a block on the device as the block editor saves it (Room block table). */
    private fun saveOnDevice(name: String) = runBlocking(Dispatchers.IO) {
        // A single ring of four numbers is enough for the list, which shows only the name.
        val ring = arrayOf(doubleArrayOf(13.0, 100.0, 13.001, 100.001))
        // Runs on Dispatchers.IO because Room by default refuses queries on the main thread; the
        // empty FlowCollector discards whatever the save emits.
        saveBlocksSuspend(listOf(Block(0, 1, name, ring, DoubleArray(0), 2.5f, null, null, null)), FlowCollector { })
    }

    private fun openLocalBlocks(): BlockManagementActivity {
        val work = Robolectric.buildActivity(WorkManagementActivity::class.java).setup().get()
        TestUser.click(work, "first_item")
        val activity = Robolectric.buildActivity(BlockManagementActivity::class.java, shadowOf(work).nextStartedActivity).setup().get()
        // Lets the activity's first commit attach the NavHostFragment before it is looked up.
        TestUser.idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.f_pageContainer) as NavHostFragment
        // no view of the first commit opens this page: the test opens it in the graph
        host.navController.navigate(R.id.blocksLocalFragment)
        TestUser.idle()
        return activity
    }

    @Test
    fun listsTheBlocksOnTheDevice() {
        TestUser.signIn()
        saveOnDevice("Device field")
        val activity = openLocalBlocks()
        val list = TestUser.waitFor("1 local block") {
            // Waits for one adapter item and one drawn row, so the name can be read and the row
            // clicked.
            TestUser.view<RecyclerView>(activity, "recyclerView").takeIf { it.adapter?.itemCount == 1 && it.childCount == 1 }
        }
        assert(Screens.texts(list).contains("Device field")) { Screens.texts(list) }
        // a row opens the block's details as a local block (action_blocks_to_local, isLocal)
        list.getChildAt(0).performClick()
        TestUser.idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.f_pageContainer) as NavHostFragment
        // Only the navigation state is checked here, not the details page's views.
        assert(host.navController.currentDestination?.id == R.id.detailFragment) { "${host.navController.currentDestination}" }
        // The local list passes isLocal = true to the details destination.
        assert(host.navController.currentBackStackEntry?.arguments?.getBoolean("isLocal") == true)
    }

    @Test
    fun noLocalBlocksListsNothing() {
        TestUser.signIn()
        val activity = openLocalBlocks()
        // There is no state change to wait for, so the test idles about one second (20 × 50 ms) to
        // let any load finish before checking that the list is still empty.
        repeat(20) { Thread.sleep(50); TestUser.idle() }
        val list = TestUser.view<RecyclerView>(activity, "recyclerView")
        // Unlike the cloud block list, this list stays visible when empty.
        assert(list.adapter!!.itemCount == 0 && list.visibility == View.VISIBLE) { Screens.texts(list) }
    }
}
