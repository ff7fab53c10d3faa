package account

import com.ixdenix.ags.ui.mine.ChangeEmailFragment
import com.ixdenix.ags.ui.mine.ChangePhoneFragment
import com.ixdenix.ags.ui.mine.ResetPasswordFragment
import kotlinx.coroutines.delay
import android.widget.EditText
import android.widget.TextView
import app.functions.Transformer
import com.ixdenix.ags.ui.widget.SpinnerView
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import retrofit2.Response

suspend fun sendChangeEmailCode(debug: ChangeEmailFragment) {
    val value = debug.binding.emailInput.text.toString()
    debug.binding.sendCodeButton.isEnabled = false
    // A request error is shown, but the countdown below still runs and the button stays disabled.
    val err = DroneApiRepository.requestMessage {
        DroneApiRepository.service.sendVerifyCode(value, 8, "eft")
    }
    if (err != null) {
        debug.showError(err)
    }
    // Count down before another code can be requested
    var i = 60
    // Sixty one-second steps, so the button is re-enabled about a minute after the request.
    while (i > 0) {
        (debug.binding.sendCodeButton as TextView).text = debug.getString(2132018591, i)
        delay(1000L)
        i--
    }
    debug.binding.sendCodeButton.isEnabled = true
    (debug.binding.sendCodeButton as TextView).text = debug.getString(2132017880)
}

suspend fun sendChangePhoneCode(debug: ChangePhoneFragment) {
    // The two inputs are joined with a hyphen, such as "86" and "1234" giving "86-1234".
    val value = "${(debug.binding.spinner as SpinnerView).text}-${(debug.binding.phoneText as EditText).text}"
    debug.binding.sendCodeButton.isEnabled = false
    val err = DroneApiRepository.requestMessage {
        DroneApiRepository.service.sendVerifyCode(value, 8, "eft")
    }
    if (err != null) {
        debug.showError(err)
    }
    // Count down before another code can be requested
    var i = 60
    while (i > 0) {
        (debug.binding.sendCodeButton as TextView).text = debug.getString(2132018591, i)
        delay(1000L)
        i--
    }
    debug.binding.sendCodeButton.isEnabled = true
    (debug.binding.sendCodeButton as TextView).text = debug.getString(2132017880)
}

suspend fun sendResetPasswordCode(debug: ResetPasswordFragment) {
    // When root is 0, two fields are joined with a hyphen; otherwise one field's text is sent
    // alone.
    val value = if (debug.mode == 0) {
        "${debug.binding.spCountryCode.text}-${debug.binding.edtAccount.text}"
    } else {
        debug.binding.edtAccount.text.toString()
    }
    debug.binding.tvGetCode.isEnabled = false
    val err = DroneApiRepository.requestMessage {
        // This uses code type 3, whereas the email and phone changes use 8.
        DroneApiRepository.service.sendVerifyCode(value, 3, "eft")
    }
    if (err != null) {
        debug.showError(err)
    }
    // Count down before another code can be requested
    var i = 60
    while (i > 0) {
        debug.binding.tvGetCode.text = debug.getString(2132018591, i)
        delay(1000L)
        i--
    }
    debug.binding.tvGetCode.isEnabled = true
    debug.binding.tvGetCode.text = debug.getString(2132017880)
}

/**
 * The verification-code jobs. With a screen it is run by launchInLifecycle (invoke gets the
 * continuation) and kind picks the screen: 1 e-mail change, 4 phone change, any other the password
 * reset; each sends the code and counts down on the screen's button. With a code type and an
 * account (registration) request sends the code, for DroneApiRepository.requestMessage.
 */
class VerifyCodeCoroutine(
    @JvmField val target: Any?,
    @JvmField val completion: Any?,
    @JvmField val kind: Int,
) : Transformer {

    private var account = ""

    constructor(codeType: Int, completion: Any?, account: String) : this(null, completion, codeType) {
        this.account = account
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? =
        (suspend { run() }).startCoroutineUninterceptedOrReturn(arg as Continuation<Unit>)

    suspend fun run() {
        when (kind) {
            1 -> sendChangeEmailCode(target as ChangeEmailFragment)
            4 -> sendChangePhoneCode(target as ChangePhoneFragment)
            else -> sendResetPasswordCode(target as ResetPasswordFragment)
        }
    }

    suspend fun request(): Response<Unit> = DroneApiRepository.service.sendVerifyCode(account, kind, "eft")
}
