/*
 * Covers the cloud blocks screen opened from work management: listing, details, delete, sharing
 * and the empty state. Blocks are uploaded through the API client, the screen is built from the
 * intent the work screen started, and the results are read back through the API. The companion's
 * helpers are shared with other tests. Its listOf(activity, count) overload sits beside Kotlin's
 * listOf. Calls with strings resolve to Kotlin's function, and calls with an activity and a count
 * resolve to the waiting helper.
 */
package com.ixdenix.ags.ui.workManagement

import account.DroneApiRepository
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.model.Block
import com.ixdenix.ags.ui.BlockManagementActivity
import com.ixdenix.ags.ui.Screens
import com.ixdenix.ags.ui.WorkManagementActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Job 16: the field blocks list (work management -> blocks), a block's details, deleting a block (a
 * block flown on a plan: FlyWorkTest).
 * Job 18: sharing a block from its details with another user's phone number.
 */
@RunWith(AppTestRunner::class)
class BlockManagementTest {

    /**
     * Four corners 0.001 degrees apart; for lat 13.0 the corners run from (13.0, 100.0) to
     * (13.001, 100.001).
     */
    private fun square(lat: Double) =
        arrayOf(doubleArrayOf(lat, 100.0), doubleArrayOf(lat + 0.001, 100.0), doubleArrayOf(lat + 0.001, 100.001), doubleArrayOf(lat, 100.001))

    /** Uploads blocks through the app's API client, as the block screens save them. */
    private fun createBlocks(vararg names: String): List<Long> = runBlocking {
        // Each block gets its own square, shifted by 0.01 per index, and a float of 8000 plus 1000
        // per index. For two names, the squares start at 13.0 and 13.01, and the floats are 8000
        // and 9000.
        DroneApiRepository.apiService.createBlocks(names.mapIndexed { i, name ->
            Block(Block.TYPE_BLOCK, 0, name, square(13.0 + i * 0.01), DoubleArray(0), 8000f + i * 1000, null, null, null)
        })
    }

    @Test
    fun listsBlocksShowsDetailsAndDeletes() {
        TestUser.signIn()
        createBlocks("North field", "River field")
        val activity = openBlocks()
        // Waits until both blocks are drawn as rows before reading their texts.
        val texts = Screens.texts(listOf(activity, 2))
        assert(texts.containsAll(listOf("North field", "River field"))) { texts }

        deleteFromDetails(activity, "River field", 2)
        // The deletion is checked in the cloud list, polled until only "North field" remains.
        TestUser.waitFor("River field deleted") { blocksOnCloud().takeIf { it == listOf("North field") } }
    }

    /** Opens [name]'s details from the list of [count] blocks and taps its share entry: BlockShareActivity. */
    private fun shareFromDetails(activity: BlockManagementActivity, name: String, count: Int): BlockShareActivity {
        // The list must already show [count] rows, or the tap could miss the row.
        Screens.clickText(listOf(activity, count), name)
        TestUser.waitFor("details of $name") {
            activity.findViewById<android.widget.TextView>(com.ixdenix.ags.R.id.name_text)?.takeIf { it.text.toString() == name }
        }
        TestUser.click(activity, "share_layout")
        // Robolectric does not launch the started activity, so the share screen is built from the
        // intent the details page started.
        return Robolectric.buildActivity(BlockShareActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
    }

    @Test
    fun aSharedBlockIsListedForTheOtherUser() {
        TestUser.signIn()
        // The first account's text after its first '-' is used as that user's phone number.
        val other = TestUser.account.substringAfter('-')
        // A second sign-in makes a different account the block's owner.
        TestUser.signIn()
        createBlocks("North field")
        val share = shareFromDetails(openBlocks(), "North field", 1)
        // the share button follows the number's validity
        TestUser.type(share, "points_text", "139")
        // With only "139" typed, the share button stays disabled.
        assertEquals(false, TestUser.view<View>(share, "share_view").isEnabled)
        TestUser.type(share, "points_text", other)
        TestUser.click(share, "share_view")
        // Finishing the share page is the sign that the share went through.
        TestUser.waitFor("the share page closed") { share.isFinishing.takeIf { it } }

        // Logs back in as the other user; the second account's blocks are no longer the ones
        // fetched.
        TestUser.logIn(other, TestUser.PASSWORD)
        // The shared block is listed under the receiving user, both in the cloud and on screen.
        assertEquals(listOf("North field"), blocksOnCloud())
        assert(Screens.texts(listOf(openBlocks(), 1)).contains("North field"))
    }

    @Test
    fun sharingWithAnUnknownNumberShowsTheCloudsAnswer() {
        TestUser.signIn()
        createBlocks("North field")
        val share = shareFromDetails(openBlocks(), "North field", 1)
        TestUser.type(share, "points_text", TestUser.newNumber())
        TestUser.click(share, "share_view")
        val toast = TestUser.waitFor("the error shown") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() }
        // The cloud's refusal text reaches the user as a toast.
        assert(toast.contains("no user")) { toast }
        // The share page stays open after a refusal.
        assertEquals(false, share.isFinishing)
    }

    @Test
    fun noBlocksShowsTheEmptyView() {
        TestUser.signIn()
        val activity = openBlocks()
        // A fresh account has no blocks; the list is hidden (GONE) when empty.
        TestUser.waitFor("the empty view") { TestUser.view<View>(activity, "list").takeIf { it.visibility == View.GONE } }
    }

    @Test
    fun theApplyTimeButtonOpensTheDateRange() {
        TestUser.signIn()
        val activity = openBlocks()
        // Taps the button found by its localized label anywhere on the screen.
        Screens.clickText(Screens.screen(activity), activity.getString(com.ixdenix.ags.R.string.apply_time))
        TestUser.waitFor("the date range popup") { Screens.popups().lastOrNull()?.findViewById<View>(com.ixdenix.ags.R.id.dp_start) }
    }

    companion object {
        /** The names of the blocks the stand-in holds for the user. */
        fun blocksOnCloud(): List<String> = runBlocking {
            // Fetches the first page of up to 20 of the signed-in user's blocks and keeps their
            // names.
            DroneApiRepository.apiService.fetchDroneParams(1, 20, null, null).body()!!.list.map { it.blockName }
        }

        /** WorkManagementActivity's block item opens the block screen. */
        fun openBlocks(): BlockManagementActivity {
            val work = Robolectric.buildActivity(WorkManagementActivity::class.java).setup().get()
            // first_item on the work management screen starts the block screen.
            TestUser.click(work, "first_item")
            return Robolectric.buildActivity(BlockManagementActivity::class.java, shadowOf(work).nextStartedActivity).setup().get()
        }

        fun listOf(activity: BlockManagementActivity, count: Int): RecyclerView =
            TestUser.waitFor("$count blocks listed") {
                // Requires both the adapter's count and the drawn child rows to match, so texts
                // can be read and tapped.
                TestUser.view<RecyclerView>(activity, "list").takeIf { it.adapter!!.itemCount == count && it.childCount == count }
            }

        /** Opens [name]'s details from the list of [count] blocks and deletes it from its menu (confirm: OK). */
        fun deleteFromDetails(activity: BlockManagementActivity, name: String, count: Int) {
            // Waits for the details page by its name field before using the menu.
            Screens.clickText(listOf(activity, count), name)
            TestUser.waitFor("details of $name") {
                activity.findViewById<android.widget.TextView>(com.ixdenix.ags.R.id.name_text)?.takeIf { it.text.toString() == name }
            }
            TestUser.click(activity, "menu_layout")
            // Confirms the deletion with OK in the latest popup.
            Screens.clickText(Screens.popups().last(), activity.getString(android.R.string.ok))
        }
    }
}
