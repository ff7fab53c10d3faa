package com.ixdenix.ags.ui.mine

import account.DroneApiRepository
import account.service
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.TestUser.click
import com.ixdenix.ags.TestUser.type
import com.ixdenix.ags.repo.net.model.LoginInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Job 6: resetting a forgotten password on the reset page (opened from the login page) with the code the stand-in sent. */
@RunWith(AppTestRunner::class)
class ResetPasswordTest {
    @Test
    fun theCodeSetsTheNewPassword() {
        TestUser.startCloud()
        val number = TestUser.newNumber()
        val account = "+86-$number"
        TestUser.register(account, TestUser.PASSWORD)
        val activity = TestUser.openLogin().get()
        click(activity, "body_text")
        assertTrue(TestUser.page(activity) is ResetPasswordFragment)
        type(activity, "edt_account", number)
        click(activity, "tv_get_code")
        type(activity, "edt_code", TestUser.waitFor("code") { runCatching { TestUser.code(account, 3) }.getOrNull() })
        type(activity, "edt_password", "fresh2024")
        click(activity, "tv_submit")
        TestUser.waitFor("new password") { loginStatus(account, "fresh2024").takeIf { it == 200 } }
        assertEquals(400, loginStatus(account, TestUser.PASSWORD))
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

    /** The HTTP status of a login with [password], through the app's ApiService. */
    private fun loginStatus(account: String, password: String) =
        DroneApiRepository.service.login(LoginInfo(account, password)).execute().code()
}
