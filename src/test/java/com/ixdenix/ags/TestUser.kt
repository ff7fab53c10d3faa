package com.ixdenix.ags

import account.DroneApiRepository
import account.RegisterRequest
import account.VerifyCodeCoroutine
import app.log2.username
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.ixdenix.ags.model.UserInfo
import com.ixdenix.ags.repo.net.model.RegisterInfo
import com.ixdenix.ags.ui.mine.LoginFragment
import com.ixdenix.ags.ui.mine.MineActivity
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import session.UserSession
import stubs.cloudapi.CloudProxy
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import kotlin.random.Random

/**
 * A logged-in user for tests. signIn() starts the cloud stand-in, registers a fresh phone account
 * through the register screen's calls (code request, then register, on the app's own ApiService)
 * with the code the stand-in stored, then logs in on the login page that MainActivity's mine entry
 * opens (MineActivity, action_to_loginFragment): the number and password typed, the login button
 * clicked. The app is then in the state a real login leaves: userEFTConfig holds userInfo and
 * account, DroneApiRepository the tokens, UserSession the user.
 *
 * EventBus's default bus, which AgsApp.onCreate registers on, is dropped before each test by
 * FreshProcess (src/test/resources/META-INF/services), so each test's AgsApp starts on an empty one.
 */
object TestUser {
    const val PASSWORD = "test1234"

    /** The account ("+86-139...") that signIn registered last. */
    var account = ""

    fun signIn(): UserInfo {
        startCloud()
        val number = newNumber()
        return logIn(number, PASSWORD) { account -> register(account, PASSWORD) }
    }

    /** Starts the cloud stand-in and puts the device on Wi-Fi (AgsApp's connectivity receiver hears it). */
    fun startCloud() {
        CloudProxy.ensureRunning(Paths.get(System.getProperty("cloudapi.dir")))
        online()
    }

    /** The active network gets Wi-Fi and the connectivity broadcast goes out, as on a phone with Wi-Fi. */
    fun online() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
    }


    /** A phone number (11 digits) no account of this run has. */
    fun newNumber() = "139" + (Random.nextInt(10_000_000, 100_000_000))

    /** Asks for a register code for [account] and registers it, as RegisterFragment's calls do. */
    fun register(account: String, password: String): UserInfo = runBlocking {
        DroneApiRepository.requestMessage(VerifyCodeCoroutine(2, null, account)::request)?.let { throw AssertionError("getVerifyCode: $it") }
        val (user, error) = DroneApiRepository.requestWithNetworkCheck(
            true, RegisterRequest(RegisterInfo(account, "", password, code(account, 2), ""), null, 1)
        )
        user ?: throw AssertionError("register $account: $error")
    }

    /** The verification code of [type] the stand-in holds for [account] (its data dir's state.json). */
    fun code(account: String, type: Int): String {
        val state = JsonParser.parseString(Files.readString(dataDir().resolve("state.json"))).asJsonObject
        return state.getAsJsonArray("codes").map { it.asJsonObject }
            .last { it["type"].asInt == type && it["target"].asString == account }["code"].asString
    }

    /** The running stand-in's data folder: the newest under cloudapi.dir. */
    fun dataDir(): Path = Files.list(Paths.get(System.getProperty("cloudapi.dir"))).use { dirs ->
        dirs.filter { it.fileName.toString().startsWith("data-") }.max(compareBy { it.fileName.toString().removePrefix("data-").toLong() }).get()
    }

    /** MineActivity on its login page, started as MainActivity's mine entry starts it. */
    fun openLogin(): ActivityController<MineActivity> {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = Intent(app, MineActivity::class.java)
            .putExtra("nav", R.navigation.nav_mine).putExtra("action", R.id.action_to_loginFragment)
        return Robolectric.buildActivity(MineActivity::class.java, intent).setup()
    }

    /** MineActivity as MainActivity's mine entry opens it ([main], a new MainActivity unless given). */
    fun openProfile(main: android.app.Activity = Robolectric.buildActivity(com.ixdenix.ags.activity.MainActivity::class.java).setup().get()): MineActivity {
        click(main, "mine_entry")
        return Robolectric.buildActivity(MineActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** The page the mine graph shows now. */
    fun page(activity: FragmentActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

    /**
     * Types [number] and [password] on the login page and clicks its login button; [before] gets
     * the account as the page builds it (country code and number) first. Waits until the login
     * has left the login page (up to 10 s); a shown error fails.
     */
    fun logIn(number: String, password: String, before: (String) -> Unit = {}): UserInfo {
        val controller = openLogin()
        val activity = controller.get()
        type(activity, "first_field", number)
        type(activity, "name_input", password)
        account = (page(activity) as LoginFragment).util.username
        before(account)
        ShadowToast.reset()
        click(activity, "cancel")
        val user = waitFor("login $account") {
            val user = UserSession.user
            if (user == null) ShadowToast.getTextOfLatestToast()?.let { throw AssertionError("login $account: $it") }
            user?.takeIf { page(activity) !is LoginFragment }
        }
        // the rest of the login (account type 4: the team sync) and the profile page's request end
        repeat(10) { Thread.sleep(50); idle() }
        controller.pause().stop().destroy()
        return user
    }

    fun <T : android.view.View> view(activity: android.app.Activity, name: String): T =
        activity.findViewById(activity.resources.getIdentifier(name, "id", activity.packageName))
            ?: throw AssertionError("no view $name on ${activity.javaClass.simpleName}")

    fun type(activity: android.app.Activity, name: String, text: String) {
        view<TextView>(activity, name).text = text
        idle()
    }

    fun click(activity: android.app.Activity, name: String) {
        view<android.view.View>(activity, name).performClick()
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper with its clock 50 ms on, so that frame callbacks (layout, Compose's recomposition) run. */
    fun frame() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))

    /** Polls [what] (idling the main looper between) until it gives a value; fails after 10 s. */
    fun <T : Any> waitFor(what: String, value: () -> T?): T {
        repeat(200) {
            value()?.let { return it }
            Thread.sleep(50)
            idle()
        }
        throw AssertionError("$what: not within 10 s (last toast: ${ShadowToast.getTextOfLatestToast()})")
    }
}
