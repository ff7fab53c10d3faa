/*
 * Changes the account email in two steps: a send-code button starts VerifyCodeCoroutine, and a
 * confirm button starts AccountActionContinuation. onCreateView checks the layout's views and
 * builds the DatabaseHandle binding. onViewCreated routes both buttons' clicks to onClick, which
 * refuses to launch a step while its input is empty and shows a message instead. submitChange
 * launches the same confirm action without that check.
 */
package com.ixdenix.ags.ui.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.block.DatabaseHandle
import app.ui.events.BaseFragment
import account.VerifyCodeCoroutine
import account.AccountActionContinuation
import com.ixdenix.ags.R

class ChangeEmailFragment : BaseFragment(), View.OnClickListener {

    /**
     * Assigned in onCreateView, so any access before it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DatabaseHandle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        val view = inflater.inflate(2131558498, container, false)
        // Binds the layout views by id; the id of the first missing view is reported
        var id = 2131362129
        // The first and last views checked only need to exist and are not passed to
        // DatabaseHandle.
        if (ViewBindings.findChildViewById<RelativeLayout>(view, 2131362129) != null) {
            id = 2131362222
            val firstInput = ViewBindings.findChildViewById<EditText>(view, 2131362222)
            if (firstInput != null) {
                id = 2131362230
                val confirmButton = ViewBindings.findChildViewById<TextView>(view, 2131362230)
                if (confirmButton != null) {
                    id = 2131362344
                    val secondInput = ViewBindings.findChildViewById<EditText>(view, 2131362344)
                    if (secondInput != null) {
                        id = 2131362427
                        val sendCodeButton = ViewBindings.findChildViewById<TextView>(view, 2131362427)
                        if (sendCodeButton != null) {
                            id = 2131363193
                            if (ViewBindings.findChildViewById<TextView>(view, 2131363193) != null) {
                                // The cast assumes a LinearLayout root; any other root type throws
                                // ClassCastException.
                                val layout = view as LinearLayout
                                binding = DatabaseHandle(layout, firstInput, confirmButton, secondInput, sendCodeButton, 4)
                                return layout
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Both buttons share this fragment as their listener, so onClick tells them apart by view
        // id.
        binding.sendCodeButton.setOnClickListener(this)
        binding.confirmButton.setOnClickListener(this)
    }

    /** Confirms the change on the server (the account action bound to the confirm button). */
    fun submitChange() {
        // Skips the empty-code check that onClick applies before the same launch.
        launchInLifecycle(AccountActionContinuation(this, null, 2))
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_send_notifications -> {
                // Only emptiness is tested and the text is not trimmed, so a field holding just
                // spaces passes.
                if (binding.emailInput.text.toString().isEmpty()) {
                    showMessage(getString(R.string.messunl_input_new_email))
                } else {
                    launchInLifecycle(VerifyCodeCoroutine(this, null, 1))
                }
            }
            R.id.tv_email_confirm -> {
                // Confirming checks only the code field; the email field is not checked again at
                // this step.
                if (binding.codeInput.text.toString().isEmpty()) {
                    showMessage(getString(R.string.unl_input_verification_code))
                } else {
                    launchInLifecycle(AccountActionContinuation(this, null, 2))
                }
            }
        }
    }
}
