/*
 * Builds the registration screen, where the user picks phone or email sign-up, fills in a form,
 * accepts the agreement and either requests a verification code or submits. A text watcher copies
 * every form field into the fragment's string properties on each edit and re-evaluates whether the
 * register button is enabled. Click handling is routed through onClick, which reads the account
 * from a DatabaseHandle that must be set up in onViewCreated before any listener is attached. A
 * 60-second countdown gates code requests through codeSent, and the account type chosen here is
 * written into a view model shared with the parent fragment.
 */
package com.ixdenix.ags.ui.mine

import app.block.DatabaseHandle
import app.log2.AgreementSpan
import app.log2.RegisterSubmitTask
import app.log2.account
import app.log2.setup
import app.ui.binding.FormBinding
import app.ui.events.BaseFragment
import app.breakpoint.AccountViewModel
import app.breakpoint.PasswordValidator
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.ixdenix.ags.R
import v4.EditTextWatcher

class RegisterFragment : BaseFragment(), View.OnClickListener {

    // set once a verification code has been requested, cleared when the countdown ends
    var codeSent = false

    private var _binding: FormBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView has cleared
     * the backing field.
     */
    val binding get() = _binding!!

    lateinit var accountUtil: DatabaseHandle

    var phone = ""
    var account = ""
    var password = ""
    var confirmPassword = ""
    var inviteCode = ""

    /**
     * Created on first access; ticks are ignored, and only the finish of the full 60 seconds
     * matters because it re-allows a code request.
     */
    val countDownTimer: CountDownTimer by lazy {
        object : CountDownTimer(60_000L, 1_000L) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                codeSent = false
            }
        }
    }

    /**
     * Scoped to the parent fragment so siblings share accountType; requireParentFragment throws
     * IllegalStateException if this fragment is not nested in one.
     */
    val viewModel: AccountViewModel by viewModels({ requireParentFragment() })


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        return FormBinding.inflate(inflater, container, false).also { binding ->
            this._binding = binding
        }.root
    }

    override fun onDestroyView() {
        // Stops a running countdown when the view goes away; codeSent keeps whatever value it had.
        countDownTimer.cancel()
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val agreementString = getString(R.string.tv_agreement_tip)
        val userAgreementString = getString(R.string.title_user_agreement)
        val agreement = agreementString + userAgreementString

        val spannableString = SpannableString(agreement)

        val clickableSpan = AgreementSpan(this)

        // The span covers only the appended title: with a 10-character tip and a 6-character title
        // it spans offsets 10 to 16, and text typed at either edge is not absorbed.
        spannableString.setSpan(clickableSpan, agreementString.length,
                agreementString.length + userAgreementString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.tvAgreement.text = spannableString

        // Without a movement method, taps on clickable spans in a TextView are not delivered to
        // them.
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()

        showPhoneMode()

        // Must be set before the click listeners below, because onClick reads accountUtil.account
        // on every click.
        accountUtil = DatabaseHandle()
        accountUtil.setup(binding.spCountryCode, binding.edtAccount, viewModel)

        binding.tabPhone.setOnClickListener(this)
        binding.tabEmail.setOnClickListener(this)
        binding.tvGetCode.setOnClickListener(this)
        binding.tvRegister.setOnClickListener(this)
        binding.tvLogin.setOnClickListener(this)
        binding.cbAgreement.setOnCheckedChangeListener { _, _ ->
            updateSubmitState()
        }

        binding.edtName.setValidator { it.isNotEmpty() }
        binding.edtPassword.setValidator { PasswordValidator.isValid(it) }
        binding.edtInviteCode.setValidator { it.isNotEmpty() }

        // Any edit in the five fields refreshes all five cached strings, so password and
        // confirmPassword are always compared in their latest form.
        EditTextWatcher(
            binding.edtAccount,
            binding.edtName,
            binding.edtPassword,
            binding.edtConfirmPassword,
            binding.edtInviteCode
        ) {
            phone = binding.edtAccount.text.toString()
            account = binding.edtName.text.toString()
            password = binding.edtPassword.text.toString()
            confirmPassword = binding.edtConfirmPassword.text.toString()
            inviteCode = binding.edtInviteCode.text.toString()
            updateSubmitState()
        }
    }

    private fun showPhoneMode() {
        binding.tabPhone.isSelected = true
        binding.tabEmail.isSelected = false
        binding.spCountryCode.visibility = View.VISIBLE
        binding.tvTitle.text = (getString(R.string.title_phone_register))
        binding.edtAccount.hint = (getString(R.string.hint_input_phone))
        viewModel.accountType = 0
    }

    override fun onClick(v: View?) {
        // This local shadows the phone property and comes from accountUtil rather than the raw
        // edit text.
        val phone = accountUtil.account
        when(v?.id) {
            R.id.tab_phone -> showPhoneMode()
            R.id.tab_email -> {
                binding.tabPhone.isSelected = false
                binding.tabEmail.isSelected = true
                binding.spCountryCode.visibility = View.GONE
                binding.tvTitle.text = (getString(R.string.title_email_register))
                binding.edtAccount.hint = (getString(R.string.hint_input_email))
                viewModel.accountType = 1
            }
            R.id.tv_login -> {
                navigate(R.id.action_register_to_login)
            }
            R.id.tv_register -> {
                // Matching passwords is checked only here, since updateSubmitState never compares
                // them.
                if (password != confirmPassword) {
                    showError(getString(R.string.phone_code_login_account))
                    return
                }
                // Disabled to block repeated submits; the next text or checkbox change
                // re-evaluates it through updateSubmitState.
                binding.tvRegister.isEnabled = false
                launchInLifecycle(RegisterSubmitTask(this, phone, null))
            }
            R.id.tv_get_code -> {
                if (binding.edtAccount.text.isNullOrBlank()) {
                    return
                }
                // The countdown restarts on every tap, but a request is sent only while codeSent
                // is false: a tap at 0s sends, a tap at 30s only restarts the timer, so the next
                // send is possible from 90s.
                countDownTimer.cancel()
                countDownTimer.start()
                if (!codeSent){
                    launchInLifecycle(RegisterSubmitTask(phone, this, null))
                }
                codeSent = true
            }
            R.id.tv_agreement -> {
                // Changing isChecked also fires the checkbox listener, which calls
                // updateSubmitState as well.
                binding.cbAgreement.isChecked = !binding.cbAgreement.isChecked
                updateSubmitState()
            }
        }
    }

    fun updateSubmitState() {
        // The invite code must pass its validator and be non-empty, and the agreement must be
        // checked; confirmPassword plays no part here.
        binding.tvRegister.isEnabled = binding.edtAccount.valid && binding.edtName.valid && binding.edtPassword.valid && binding.edtInviteCode.valid && inviteCode.isNotEmpty() && binding.cbAgreement.isChecked
    }
}
