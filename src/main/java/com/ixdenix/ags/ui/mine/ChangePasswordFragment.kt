/*
 * Changes the account password. The confirm button validates three password fields in a fixed
 * order and launches AccountActionContinuation with the old and new password, while the cancel
 * button calls runIndexedAction. onCreateView checks every required view of the layout and builds
 * the AppLogItemBinding, and onViewCreated routes both buttons to onClick, which tells them apart
 * by view id. Validation stops at the first rule that fails and shows a single message, so the
 * user sees one problem at a time.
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
import account.AccountActionContinuation
import app.service.client.AppLogItemBinding
import app.ui.events.BaseFragment
import com.ixdenix.ags.R
import validation.InputPattern

class ChangePasswordFragment : BaseFragment(), View.OnClickListener {

    /**
     * Assigned in onCreateView, so any access before it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: AppLogItemBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        val view = inflater.inflate(2131558499, container, false)
        // Binds the layout views by id; the id of the first missing view is reported
        var id = 2131362085
        // The three LinearLayouts, the RelativeLayout and the final TextView only need to exist;
        // they are not passed to AppLogItemBinding.
        if (ViewBindings.findChildViewById<LinearLayout>(view, 2131362085) != null) {
            id = 2131362086
            if (ViewBindings.findChildViewById<LinearLayout>(view, 2131362086) != null) {
                id = 2131362087
                if (ViewBindings.findChildViewById<LinearLayout>(view, 2131362087) != null) {
                    id = 2131362129
                    if (ViewBindings.findChildViewById<RelativeLayout>(view, 2131362129) != null) {
                        id = 2131362146
                        val confirmButton = ViewBindings.findChildViewById<TextView>(view, 2131362146)
                        if (confirmButton != null) {
                            id = 2131362413
                            val cancelButton = ViewBindings.findChildViewById<TextView>(view, 2131362413)
                            if (cancelButton != null) {
                                id = 2131362767
                                val firstInput = ViewBindings.findChildViewById<EditText>(view, 2131362767)
                                if (firstInput != null) {
                                    id = 2131362768
                                    val secondInput = ViewBindings.findChildViewById<EditText>(view, 2131362768)
                                    if (secondInput != null) {
                                        id = 2131362800
                                        val thirdInput = ViewBindings.findChildViewById<EditText>(view, 2131362800)
                                        if (thirdInput != null) {
                                            id = 2131363193
                                            if (ViewBindings.findChildViewById<TextView>(view, 2131363193) != null) {
                                                // The cast assumes a LinearLayout root; any other
                                                // root type throws ClassCastException.
                                                val layout = view as LinearLayout
                                                binding = AppLogItemBinding(
                                                    layout, confirmButton, cancelButton,
                                                    firstInput, secondInput, thirdInput, 3
                                                )
                                                return layout
                                            }
                                        }
                                    }
                                }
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
        // Both buttons use this fragment as their listener, so the view id in onClick decides
        // which branch runs.
        binding.confirmButton.setOnClickListener(this)
        binding.cancelButton.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // The checks run in this order: old, new and confirm fields non-empty, then new equal
            // to confirm, then InputPattern on the new password. For example, new abc and confirm
            // abd stop at the mismatch message before the pattern is tested.
            R.id.confirm -> {
                if (binding.oldPasswordInput.text.toString().isEmpty()) {
                    showMessage(getString(R.string.toast_original_password_empty))
                    return
                }
                if (binding.newPasswordInput.text.toString().isEmpty()) {
                    showMessage(getString(R.string.toast_new_password_empty))
                    return
                }
                if (binding.confirmPasswordInput.text.toString().isEmpty()) {
                    showMessage(getString(R.string.toast_confirm_password_empty))
                    return
                }
                // The comparison is exact with no trimming, so a trailing space in only one field
                // counts as a mismatch.
                if (binding.newPasswordInput.text.toString() != binding.confirmPasswordInput.text.toString()) {
                    showMessage(getString(R.string.toast_password_mismatch))
                    return
                }
                // Only the new password is matched against InputPattern; by this point the
                // confirmation is equal to it.
                if (!InputPattern.matchPattern(binding.newPasswordInput.text.toString())) {
                    showMessage(getString(R.string.unl_invalid_password))
                    return
                }
                // Only the old and new values are passed on; the confirmation is left out because
                // it has just been shown to equal newPwd.
                val oldPwd = binding.oldPasswordInput.text.toString()
                val newPwd = binding.newPasswordInput.text.toString()
                launchInLifecycle(
                    AccountActionContinuation(oldPwd, newPwd, this, null, 3)
                )
            }
            R.id.cancel -> {
                // Cancel calls runIndexedAction with a fixed resource id and skips all validation,
                // so whatever was typed is ignored.
                runIndexedAction(2131361928)
            }
        }
    }
}
