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

/**
 * Re-enables viewSuper after either outcome, so a failed submit can be retried.
 */
suspend fun submitRegister(fragment: RegisterFragment, phone: String) {
    val pwd = fragment.password
    val pwdConfirm = fragment.confirmPassword
    val code = fragment.code
    // Input matching the account pattern goes into the second field of RegisterInfo, otherwise into the first
    val pair = if (Validators.accountPattern.matcher(phone).matches()) {
        DroneApiRepository.requestWithNetworkCheck(true, RegisterRequest(RegisterInfo("", phone, pwd, code, ""), null, 0))
    } else {
        DroneApiRepository.requestWithNetworkCheck(true, RegisterRequest(RegisterInfo(phone, "", pwd, code, ""), null, 1))
    }
    val user = pair.first
    val msg = pair.second
    // A non-null message means the request failed; the user is neither stored nor applied.
    if (msg != null) {
        fragment.showError(msg)
    } else {
        val sp = fragment.requireContext().applicationContext.getSharedPreferences("userEFTConfig", Context.MODE_PRIVATE)
        // The success path assumes a user is present whenever no message was returned.
        currentUser = user!!
        // A serialization failure is only printed; the session tokens below are still applied.
        try {
            val json = Gson().toJson(user)
            sp.edit()
                    .putString("userInfo", json)
                    .apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Stored username and password are cleared once tokens are held.
        DroneApiRepository.jToken = user?.jToken ?: ""
        DroneApiRepository.refreshToken = user?.refreshToken ?: ""
        DroneApiRepository.username = ""
        DroneApiRepository.password = ""

        fragment.navigate(2131361908)
    }

    fragment.binding.viewSuper.isEnabled = true
}

/**
 * viewConst is disabled whether or not sending the code failed.
 */
suspend fun verifyCode(reg: String, fragment: RegisterFragment) {
    val msg = DroneApiRepository.requestMessage(VerifyCodeCoroutine(2, null, reg)::request)
    if (msg != null) {
        fragment.showError(msg)
    }
    fragment.binding.viewConst.isEnabled = false
}
