package account

import com.ixdenix.ags.ui.mine.ChangeEmailFragment
import com.ixdenix.ags.ui.mine.ChangePhoneFragment
import com.ixdenix.ags.ui.mine.ResetPasswordFragment
import kotlinx.coroutines.delay

suspend fun sendChangeEmailCode(debug: ChangeEmailFragment) {
    val value = debug.binding.emailInput.text.toString()
    debug.binding.areaSpinner.isEnabled = false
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
        debug.binding.areaSpinner.text = debug.getString(2132018591, i)
        delay(1000L)
        i--
    }
    debug.binding.areaSpinner.isEnabled = true
    debug.binding.areaSpinner.text = debug.getString(2132017880)
}

suspend fun sendChangePhoneCode(debug: ChangePhoneFragment) {
    // The two inputs are joined with a hyphen, such as "86" and "1234" giving "86-1234".
    val value = "${debug.binding.text.text}-${debug.binding.binding.text}"
    debug.binding.button.isEnabled = false
    val err = DroneApiRepository.requestMessage {
        DroneApiRepository.service.sendVerifyCode(value, 8, "eft")
    }
    if (err != null) {
        debug.showError(err)
    }
    // Count down before another code can be requested
    var i = 60
    while (i > 0) {
        debug.binding.button.text = debug.getString(2132018591, i)
        delay(1000L)
        i--
    }
    debug.binding.button.isEnabled = true
    debug.binding.button.text = debug.getString(2132017880)
}

suspend fun sendResetPasswordCode(debug: ResetPasswordFragment) {
    // When root is 0, two fields are joined with a hyphen; otherwise one field's text is sent
    // alone.
    val value = if (debug.root == 0) {
        "${debug.binding.text.text}-${debug.binding.button.text}"
    } else {
        debug.binding.button.text.toString()
    }
    debug.binding.phoneInput.isEnabled = false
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
        debug.binding.phoneInput.text = debug.getString(2132018591, i)
        delay(1000L)
        i--
    }
    debug.binding.phoneInput.isEnabled = true
    debug.binding.phoneInput.text = debug.getString(2132017880)
}
