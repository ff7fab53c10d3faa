package com.ixdenix.ags.ui.mine

import account.DroneApiRepository
import account.service
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.TestUser.click
import com.ixdenix.ags.TestUser.type
import com.ixdenix.ags.repo.net.model.LoginInfo
import com.ixdenix.ags.ui.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLog
import session.UserSession

/** Job 6: resetting a forgotten password on the reset page (opened from the login page) with the code the stand-in sent. */
@RunWith(AppTestRunner::class)
class ResetPasswordTest {
    private val number = TestUser.newNumber()
    private val account = "+86-$number"

    @Test
    fun theCodeSetsTheNewPassword() {
        val activity = openReset()
        click(activity, "tv_get_code")
        type(activity, "edt_code", TestUser.waitFor("code") { runCatching { TestUser.code(account, 3) }.getOrNull() })
        type(activity, "edt_password", "fresh2024")
        click(activity, "tv_submit")
        // the reset done (200): the popup's OK leads back to the login page, where the new password logs in
        ok(activity)
        assertTrue(TestUser.page(activity) is LoginFragment)
        type(activity, "first_field", number)
        type(activity, "name_input", "fresh2024")
        click(activity, "cancel")
        TestUser.waitFor("login") { UserSession.user?.takeIf { TestUser.page(activity) !is LoginFragment } }
        assertEquals(400, loginStatus(account, TestUser.PASSWORD))
    }

    @Test
    fun aWrongCodeIsRefusedWithTheCloudsMessage() {
        val activity = openReset()
        type(activity, "edt_code", "123456")
        type(activity, "edt_password", "fresh2024")
        click(activity, "tv_submit")
        // the cloud's refusal (400) is what the error path gets (the request's log line); the error
        // popup (the code's own text) leaves the page as it is
        TestUser.waitFor("the cloud's message") { ShadowLog.getLogsForTag("Logger").lastOrNull { it.msg == "net error: wrong or expired verification code" } }
        ok(activity)
        assertTrue(TestUser.page(activity) is ResetPasswordFragment)
        assertEquals(200, loginStatus(account, TestUser.PASSWORD))
    }

    @Test
    fun aPasswordWithoutADigitIsRefusedBeforeAnyRequest() {
        TestUser.startCloud()
        val activity = TestUser.openLogin().get()
        click(activity, "body_text")
        type(activity, "edt_account", TestUser.newNumber())
        type(activity, "edt_code", "123456")
        type(activity, "edt_password", "lettersonly")
        click(activity, "tv_submit")
        assertEquals(activity.getString(com.ixdenix.ags.R.string.tip_password), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    /** The reset page, opened from the login page, with the number of an account registered with [TestUser.PASSWORD]. */
    private fun openReset(): MineActivity {
        TestUser.startCloud()
        TestUser.register(account, TestUser.PASSWORD)
        val activity = TestUser.openLogin().get()
        click(activity, "body_text")
        assertTrue(TestUser.page(activity) is ResetPasswordFragment)
        type(activity, "edt_account", number)
        return activity
    }

    /** Taps OK on the popup the submit opened. */
    private fun ok(activity: android.app.Activity) =
        Screens.clickText(TestUser.waitFor("the popup") { Screens.popups().lastOrNull() }, activity.getString(android.R.string.ok))

    /** The HTTP status of a login with [password], through the app's ApiService. */
    private fun loginStatus(account: String, password: String) =
        DroneApiRepository.service.login(LoginInfo(account, password)).execute().code()
}
