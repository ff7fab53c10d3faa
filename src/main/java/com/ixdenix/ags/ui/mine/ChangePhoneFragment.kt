/*
 * Lets the user change the account's phone number. onCreateView inflates the layout and builds the
 * binding. onViewCreated routes both button clicks to onClick and fills the spinner with
 * PhoneConfig.countryCodes. onClick checks the typed text before starting a coroutine through
 * launchInLifecycle. onCreateView must run before onViewCreated and onClick, because the lateinit
 * binding is assigned only there.
 */
package com.ixdenix.ags.ui.mine

import account.AccountActionContinuation
import account.VerifyCodeCoroutine
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.events.BaseFragment
import com.ixdenix.ags.ui.widget.SpinnerView
import com.ixdenix.ags.ui.widget.SpinnerView.Companion.setItems
import app.service.client.AppLogItemBinding
import login.PhoneConfig
import views.ViewFinder

class ChangePhoneFragment : BaseFragment(), View.OnClickListener {

    /**
     * Assigned only at the end of onCreateView, after all seven lookups succeed, and nothing here
     * resets it; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: AppLogItemBinding

    // Looks up every required view in turn; a missing one fails with its resource name.
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?
    ): View {
        // Inflated with attachToRoot false, so the fragment manager attaches the view. The root
        // must be a LinearLayout, otherwise the cast near the end throws ClassCastException
        // instead of the missing-view error.
        val rootView = inflater.inflate(2131558500, container, false)
        val id = 2131362129
        // This view and the one checked under titleId only have to exist; neither is passed to the
        // binding.
        if ((ViewFinder.findChildViewById(rootView, id) as RelativeLayout?) != null) {
            val id2 = 2131362222
            val baseView = ViewFinder.findChildViewById(rootView, id2) as EditText?
            if (baseView != null) {
                val sendCodeId = 2131362230
                val num = ViewFinder.findChildViewById(rootView, sendCodeId) as TextView?
                if (num != null) {
                    val spinnerId = 2131362243
                    val activeTransaction = ViewFinder.findChildViewById(rootView, spinnerId) as SpinnerView?
                    if (activeTransaction != null) {
                        val changeId = 2131362427
                        val changeView = ViewFinder.findChildViewById(rootView, changeId) as TextView?
                        if (changeView != null) {
                            val phoneId = 2131362847
                            val logLabel = ViewFinder.findChildViewById(rootView, phoneId) as EditText?
                            if (logLabel != null) {
                                val titleId = 2131363193
                                if ((ViewFinder.findChildViewById(rootView, titleId) as TextView?) != null) {
                                    val root = rootView as LinearLayout
                                    // The root and five of the found views go into the binding; a
                                    // missing view never reaches this point, because each lookup
                                    // throws first.
                                    binding = AppLogItemBinding(
                                        root, baseView,
                                        num, activeTransaction,
                                        changeView, logLabel, 4
                                    )
                                    return root
                                }
                                val nameOrNull = rootView.getResources().getResourceName(titleId)
                                throw NullPointerException(
                                    "Missing required view with ID: ".plus(nameOrNull)
                                )
                            }
                            val nameOrNull2 = rootView.getResources().getResourceName(phoneId)
                            throw NullPointerException(
                                "Missing required view with ID: ".plus(nameOrNull2)
                            )
                        }
                        val nameOrNull7 = rootView.getResources().getResourceName(changeId)
                        throw NullPointerException(
                            "Missing required view with ID: ".plus(nameOrNull7)
                        )
                    }
                    val nameOrNull3 = rootView.getResources().getResourceName(spinnerId)
                    throw NullPointerException(
                        "Missing required view with ID: ".plus(nameOrNull3)
                    )
                }
                val nameOrNull4 = rootView.getResources().getResourceName(sendCodeId)
                throw NullPointerException(
                    "Missing required view with ID: ".plus(nameOrNull4)
                )
            }
            val nameOrNull5 = rootView.getResources().getResourceName(id2)
            throw NullPointerException("Missing required view with ID: ".plus(nameOrNull5))
        }
        val nameOrNull6 = rootView.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(nameOrNull6))
    }

    /**
     * Runs after onCreateView, so binding is already set; both buttons share this fragment as
     * listener, and onClick tells them apart by ID.
     */
    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        (binding.changeButton as TextView).setOnClickListener(this)
        (binding.sendCodeButton as TextView).setOnClickListener(this)
        (binding.spinner as SpinnerView).setItems(PhoneConfig.countryCodes)
    }

    /** Confirms the change on the server (the account action bound to the confirm button). */
    fun submitChange() {
        // Starts the same continuation as a change click but skips the empty-field check that
        // onClick makes first.
        launchInLifecycle(AccountActionContinuation(this, null, 2))
    }

    /**
     * Clicks are matched against IDs also looked up in onCreateView: changeId first, then
     * sendCodeId. A null view or any other ID does nothing.
     */
    override fun onClick(view: View?) {
        if (view?.id == 2131362427) {
            val phone = (binding.phoneText as EditText).text.toString()
            // An empty field shows a string-resource message and launches nothing. Any non-empty
            // text goes on, including text made only of spaces.
            if (phone.isEmpty()) {
                showMessage(getString(2132017884))
            } else {
                launchInLifecycle(AccountActionContinuation(this, null, 2))
            }
            // Returning here keeps a change click from also reaching the send-code check below.
            return
        }
        if (view?.id == 2131362230) {
            // For example, an empty code field stops at the message, while "1234" starts
            // VerifyCodeCoroutine through launchInLifecycle.
            val code = (binding.codeText as EditText).text.toString()
            if (code.isEmpty()) {
                showMessage(getString(2132017877))
            } else {
                launchInLifecycle(VerifyCodeCoroutine(this, null, 4))
            }
        }
    }
}
