/*
 * Runs the login screen. onCreateView finds the required views. onViewCreated ties the role and
 * region spinners and the account field to a fragment-scoped AccountViewModel, attaches validation
 * and registers three click listeners. completeLogin handles the result: with a non-null third
 * argument it shows that text and resets DroneApiRepository's credentials and currentUser.
 * Otherwise it saves the user to preferences and DroneApiRepository, prepares the relay and may
 * request a team sync. The binding lives from onCreateView to onDestroyView, and databaseHandle is
 * set only in onViewCreated.
 */
package com.ixdenix.ags.ui.mine

import account.DroneApiRepository
import account.TeamSyncCoroutine
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.ui.events.BaseFragment
import app.ui.binding.BlocksLocalBinding
import com.google.gson.Gson
import com.ixdenix.ags.model.UserInfo
import com.ixdenix.ags.ui.widget.SpinnerView
import com.ixdenix.ags.view.widget.ValidatedEditText
import common.currentUser
import app.flow.ActivityCallback
import app.block.DatabaseHandle
import app.breakpoint.AccountViewModel
import relay.MessageRelay
import relay.RelaySetup
import app.log2.FieldValidator
import app.log2.LoginClickListener
import app.log2.bindFields
import v4.ValidationWatcher
import views.ViewFinder

class LoginFragment : BaseFragment() {

    /**
     * Null outside the view's lifetime. onViewCreated dereferences it with !!, and onDestroyView
     * resets it.
     */
    var binding: BlocksLocalBinding? = null
    /**
     * viewModels() scopes the model to this fragment, so it outlives configuration changes but not
     * the fragment.
     */
    private val viewModel: AccountViewModel by viewModels()
    /**
     * Created in onViewCreated; until then, reading util throws NullPointerException.
     */
    private var databaseHandle: DatabaseHandle? = null

    /** The account input helper bound in onViewCreated; the login button reads the account from it. */
    val util: DatabaseHandle get() = databaseHandle!!

    // Looks up every required view in turn; a missing one fails with its resource name.
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        // attachToRoot is false, and the root must be a LinearLayout for the cast before the
        // binding.
        val rootView =
            inflater.inflate(2131558511, container, false)
        val id = 2131362200
        // This view is only checked for presence, like the titleId view; neither goes into the
        // binding.
        if ((ViewFinder.findChildViewById(rootView, id) as TextView?) != null) {
            val id2 = 2131362243
            val linkText = ViewFinder.findChildViewById(rootView, id2) as SpinnerView?
            if (linkText != null) {
                val baseViewId = 2131362413
                val baseView = ViewFinder.findChildViewById(rootView, baseViewId) as TextView?
                if (baseView != null) {
                    val bodyTextId = 2131362569
                    val bodyText = ViewFinder.findChildViewById(rootView, bodyTextId) as TextView?
                    if (bodyText != null) {
                        val regionSpinnerId = 2131362570
                        val regionSpinner = ViewFinder.findChildViewById(rootView, regionSpinnerId) as SpinnerView?
                        if (regionSpinner != null) {
                            val firstFieldId = 2131362838
                            val firstField = ViewFinder.findChildViewById(rootView, firstFieldId) as ValidatedEditText?
                            if (firstField != null) {
                                val secondFieldId = 2131362845
                                val secondField = ViewFinder.findChildViewById(rootView, secondFieldId) as ValidatedEditText?
                                if (secondField != null) {
                                    val addMaskId = 2131362956
                                    val addMask = ViewFinder.findChildViewById(rootView, addMaskId) as TextView?
                                    if (addMask != null) {
                                        val titleId = 2131362968
                                        if ((ViewFinder.findChildViewById(rootView, titleId) as TextView?) != null) {
                                            val rootLayout = rootView as LinearLayout
                                            // The root and seven found views make up the binding.
                                            binding = BlocksLocalBinding(
                                                rootLayout,
                                                linkText,
                                                baseView,
                                                bodyText,
                                                regionSpinner,
                                                firstField, secondField,
                                                addMask
                                            )
                                            return rootLayout
                                        }
                                        val nameOrNull6 =
                                            rootView.getResources().getResourceName(titleId)
                                        throw NullPointerException(
                                            "Missing required view with ID: ".plus(nameOrNull6)
                                        )
                                    }
                                    val nameOrNull5 =
                                        rootView.getResources().getResourceName(addMaskId)
                                    throw NullPointerException(
                                        "Missing required view with ID: ".plus(nameOrNull5)
                                    )
                                }
                                val name = rootView.getResources()
                                    .getResourceName(secondFieldId)
                                throw NullPointerException(
                                    "Missing required view with ID: ".plus(
                                        name
                                    )
                                )
                            }
                            val firstFieldName = rootView.getResources()
                                .getResourceName(firstFieldId)
                            throw NullPointerException(
                                "Missing required view with ID: ".plus(firstFieldName)
                            )
                        }
                        val regionName = rootView.getResources().getResourceName(regionSpinnerId)
                        throw NullPointerException("Missing required view with ID: ".plus(regionName))
                    }
                    val bodyName = rootView.getResources().getResourceName(bodyTextId)
                    throw NullPointerException("Missing required view with ID: ".plus(bodyName))
                }
                val baseName = rootView.getResources().getResourceName(baseViewId)
                throw NullPointerException("Missing required view with ID: ".plus(baseName))
            }
            val linkName = rootView.getResources().getResourceName(id2)
            throw NullPointerException("Missing required view with ID: ".plus(linkName))
        }
        val firstName = rootView.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(firstName))
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        // accountType is reset to 0 each time the view is created, before bindFields receives the
        // model.
        this.viewModel.accountType = 0
        val businessTypeSpinner = DatabaseHandle(18)
        this.databaseHandle = businessTypeSpinner
        val businessTypeSpinner2 = this.binding!!.roleSpinner as SpinnerView
        val areaSpinner = this.binding!!.regionSpinner as SpinnerView
        val account = this.binding!!.accountField as ValidatedEditText
        // Links the two spinners and the account field to the view model through the newly created
        // helper.
        businessTypeSpinner.bindFields(
            businessTypeSpinner2, areaSpinner, account,
            this.viewModel
        )

        (binding!!.nameField as ValidatedEditText).setValidator(FieldValidator.PASSWORD_CHECK)
        // Both fields are watched by one ValidationWatcher that reports to ActivityCallback. The
        // watcher itself is not kept in a field.
        val accountField = binding!!.accountField as ValidatedEditText
        val texts = arrayOf<EditText>(accountField, binding!!.nameField as ValidatedEditText)
        val callback = ActivityCallback(9, this)
        ValidationWatcher(texts, callback)
        // One listener class serves all three text views; the second argument, 0, 1 or 2, is what
        // tells the forgot-password, register and login clicks apart.
        val forgotListener = LoginClickListener(this, 0)
        (binding!!.forgotPasswordView as TextView).setOnClickListener(forgotListener)
        val registerListener = LoginClickListener(this, 1)
        (binding!!.registerView as TextView).setOnClickListener(registerListener)
        val loginListener = LoginClickListener(this, 2)
        (binding!!.loginView as TextView).setOnClickListener(loginListener)
        return
    }

    /**
     * Sets isViewDestroyed after the base class runs, then drops the binding so later !! uses fail
     * instead of touching a dead view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        this.isViewDestroyed = true
        this.binding = null
        return
    }

    /**
     * A non-null password argument is treated as a message: it is shown, the session is reset and
     * username and role are ignored. Otherwise, a null role ends the call without saving anything.
     */
    suspend fun completeLogin(username: String, role: UserInfo?, password: String?) {
        if (password != null) {
            showMessage(password)
            // The token, refresh token, password and session ID are all reset and currentUser is
            // dropped, so none of the old session stays in these globals.
            DroneApiRepository.jToken = ""
            DroneApiRepository.refreshToken = ""
            DroneApiRepository.password = ""
            DroneApiRepository.sessionId = ""
            currentUser = null
            return
        }
        // The application context keeps the preferences independent of the fragment's activity.
        // Mode 0 is Context.MODE_PRIVATE.
        val context = requireContext().getApplicationContext()
        val isEncoded: SharedPreferences = context.getSharedPreferences("userEFTConfig", 0)
        val tunnelMethods = role ?: return
        // A serialization failure is only logged. Saving the account name, setting currentUser and
        // the steps after that still run.
        try {
            val userPrefs = Gson().toJson(tunnelMethods)
            isEncoded.edit().putString("userInfo", userPrefs).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This is applied on its own, so the account name is saved even when the userInfo JSON
        // step failed.
        isEncoded.edit().putString("account", username).apply()
        // The global currentUser is set before saveUserInfo and the relay setup, which run in that
        // order.
        currentUser = tunnelMethods
        DroneApiRepository.saveUserInfo(tunnelMethods)
        RelaySetup.prepare()
        // The relay is marked initialized only after prepare() returns.
        MessageRelay.initialized = true
        runIndexedAction(2131361892)
        // Only an accountType of 4 triggers the TeamSyncCoroutine request. A null reply shows a
        // toast, and the method still returns normally.
        if (tunnelMethods.accountType == 4) {
            val accountId7 = DroneApiRepository.requestMessage(
                TeamSyncCoroutine(
                    1,
                    3,
                    null
                )
            )
            if (accountId7 == null) {
                showToast(2132017476)
            }
        }
        return
    }
}
