/*
 * Runs the register screen's two network calls as suspend functions, and wraps them in a task that
 * starts one as a coroutine on a supplied continuation. submitRegister sends the phone or account,
 * password and invite code. On success it stores the user globally, as JSON in preferences and as
 * repository tokens, then navigates on. verifyCode asks for a code. Both show any error message
 * and end by changing a button's enabled state.
 */
package app.log2

import android.content.Context
import account.DroneApiRepository
import account.RegisterRequest
import account.VerifyCodeCoroutine
import app.breakpoint.Validators
import common.currentUser
import com.google.gson.Gson
import com.ixdenix.ags.repo.net.model.RegisterInfo
import com.ixdenix.ags.ui.mine.RegisterFragment
import app.functions.Transformer
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

suspend fun submitRegister(fragment: RegisterFragment, phone: String) {
    val pwd = fragment.password
    val pwdConfirm = fragment.confirmPassword
    val code = fragment.inviteCode
    // Input matching the account pattern goes into the second field of RegisterInfo, otherwise into the first
    val pair = if (Validators.accountPattern.matcher(phone).matches()) {
        DroneApiRepository.requestWithNetworkCheck(true, RegisterRequest(RegisterInfo("", phone, pwd, code, ""), null, 0))
    } else {
        DroneApiRepository.requestWithNetworkCheck(true, RegisterRequest(RegisterInfo(phone, "", pwd, code, ""), null, 1))
    }
    val user = pair.first
    val msg = pair.second
    // A non-null message means the request failed, and the user is then not read.
    if (msg != null) {
        fragment.showError(msg)
    } else {
        val sp = fragment.requireContext().applicationContext.getSharedPreferences("userEFTConfig", Context.MODE_PRIVATE)
        // With no message the user must be non-null, or this throws before anything is stored.
        currentUser = user!!
        // A serialization or save failure is only logged; the in-memory user and tokens below are
        // still set.
        try {
            val json = Gson().toJson(user)
            sp.edit()
                    .putString("userInfo", json)
                    .apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // New tokens replace the old ones, and any stored username and password are blanked.
        DroneApiRepository.jToken = user?.jToken ?: ""
        DroneApiRepository.refreshToken = user?.refreshToken ?: ""
        DroneApiRepository.username = ""
        DroneApiRepository.password = ""

        fragment.navigate(2131361908)
    }

    // Runs after both failure and success, navigation included.
    fragment.binding.viewSuper.isEnabled = true
}

suspend fun verifyCode(reg: String, fragment: RegisterFragment) {
    // The request is passed as a function reference; a non-null result is an error message to
    // show.
    val msg = DroneApiRepository.requestMessage(VerifyCodeCoroutine(2, null, reg)::request)
    if (msg != null) {
        fragment.showError(msg)
    }
    // The code button is disabled whatever the outcome; ResendCodeTimer.onFinish is what enables
    // it again.
    fragment.binding.viewConst.isEnabled = false
}

/**
 * The register screen's two requests as a task for BaseFragment.launchInLifecycle: built with the
 * fragment first it submits the registration of [phone] ([submitRegister]); built with the phone
 * first it asks for a verification code sent to it ([verifyCode]).
 */
class RegisterSubmitTask private constructor(
    private val fragment: RegisterFragment,
    private val phone: String,
    private val submit: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Any?
) : Transformer {

    constructor(fragment: RegisterFragment, phone: String, completion: Any?) : this(fragment, phone, true, completion)

    constructor(phone: String, fragment: RegisterFragment, completion: Any?) : this(fragment, phone, false, completion)

    /**
     * The argument must be the continuation. The result is either the finished value or the
     * suspension marker, as startCoroutineUninterceptedOrReturn returns.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? =
        (suspend { if (submit) submitRegister(fragment, phone) else verifyCode(phone, fragment) })
            .startCoroutineUninterceptedOrReturn(arg as Continuation<Unit>)
}
