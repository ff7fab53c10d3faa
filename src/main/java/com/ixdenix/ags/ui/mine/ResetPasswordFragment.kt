/*
 * Drives the password reset screen: the user chooses phone or email mode, enters an account,
 * requests a code and submits a new password. The mode spinner's position is stored in mode, which
 * only chooses the error hint shown for an empty account. Both buttons go through onClick, which
 * validates input and launches a background task per action.
 */
package com.ixdenix.ags.ui.mine

import app.ui.binding.BindingHolder
import app.ui.events.BaseFragment
import account.VerifyCodeCoroutine
import app.breakpoint.PasswordValidator
import app.breakpoint.PumpUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ags.task.ActionCoroutine
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.widget.SpinnerView.Companion.setItems

class ResetPasswordFragment: BaseFragment(), View.OnClickListener{

    // 0: phone, otherwise email
    var mode = 0
    /**
     * Assigned in onCreateView and never cleared, so it must not be read before the view is
     * created.
     */
    lateinit var binding: BindingHolder

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        return BindingHolder.inflate(inflater, container, false).also { binding = it }.getView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvGetCode.setOnClickListener(this)
        binding.tvSubmit.setOnClickListener(this)

        binding.spMode.setItems(resources.getStringArray(R.array.phone_mode))

        binding.spCountryCode.setItems(PumpUtils.countryCodes)
        // Spinner position maps straight to mode, so the order of R.array.phone_mode decides which
        // position means phone.
        binding.spMode.setOnChangeListener { _, position -> mode = position }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_get_code -> {
                // Only emptiness is checked here; whitespace-only input passes.
                if (binding.edtAccount.text.toString().isEmpty()){
                    val errorMes = if (mode == 0) getString(R.string.hint_input_phone) else getString(R.string.hint_input_email)
                    showError(errorMes)
                    return
                }
                launchInLifecycle(VerifyCodeCoroutine(this, null, 3))
            }
            R.id.tv_submit -> {
                // Checks run in order and stop at the first failure, so a missing code is reported
                // before an invalid password.
                if (binding.edtCode.text.toString().isEmpty()){
                    showError(getString(R.string.hint_input_code))
                    return
                }
                if (!PasswordValidator.isValid(binding.edtPassword.text.toString())){
                    showError(getString(R.string.tip_password))
                    return
                }
                launchCoroutine(ActionCoroutine(18, null, this))
            }
        }
    }

}
