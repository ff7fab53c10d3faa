/*
 * Checks where MainActivity's second entry leads, depending on whether a user is signed in.
 * clickSecondEntry builds MainActivity, discards the intents it starts on creation, clicks the
 * entry and returns the one intent the click started. The signed-in test launches
 * WorkManagementActivity from that intent to check which entries are enabled. The signed-out test
 * checks that the intent points to MineActivity with the login action.
 */
package com.ixdenix.ags.ui

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.activity.MainActivity
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.ui.mine.MineActivity
import com.mavic3.eft.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** MainActivity's second entry ("Work management") opens WorkManagementActivity for a logged-in user. */
@RunWith(AppTestRunner::class)
class WorkManagementEntryTest {

    private fun clickSecondEntry(): Intent {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // onCreate opens pages outside the app (install-unknown-apps settings, the permission request)
        while (shadowOf(main).nextStartedActivity != null) Unit
        main.findViewById<android.view.View>(R.id.second_entry).performClick()
        // Runs anything the click posted to the main looper, so its started intent exists before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes the intent it returns; a null result means the click started
        // nothing, and the test fails with that message.
        return shadowOf(main).nextStartedActivity ?: throw AssertionError("nothing started")
    }

    @Test
    fun loggedInUserReachesWorkManagement() {
        // The session has to exist before the click, because the signed-out test shows that the
        // same click then leads to the login page instead.
        TestUser.signIn()
        val started = clickSecondEntry()
        assertEquals(WorkManagementActivity::class.java.name, started.component!!.className)
        // The activity is built from the exact intent the click started, so any extras in that
        // intent reach WorkManagementActivity.
        val work = Robolectric.buildActivity(WorkManagementActivity::class.java, started).setup().get()
        // the field-block, flight and drone entries are live; the team entry stays disabled
        assertTrue(work.findViewById<android.view.View>(R.id.first_item).isEnabled)
        assertEquals(false, work.binding.teamItem!!.let { (it as android.view.View).isEnabled })
    }

    @Test
    fun loggedOutUserGetsTheLoginPage() {
        val started = clickSecondEntry()
        assertEquals(MineActivity::class.java.name, started.component!!.className)
        // getIntExtra returns the default 0 when the extra is absent, so a missing action extra
        // fails this check.
        assertEquals(R.id.action_to_loginFragment, started.getIntExtra("action", 0))
    }
}
