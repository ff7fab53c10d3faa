/*
 * Collects two spinner choices and a name in a form and, when the button is clicked, launches an
 * account action for the block id from the arguments. onCreateView checks the layout and wraps the
 * root, two SpinnerViews, the button and a ValidatedEditText in a DatabaseHandle. onViewCreated
 * binds those fields and the AccountViewModel to formHelper, hides the map views, reads blockId
 * and attaches an EditTextGroup to the name input. The click listener is set only after all of
 * this, so a click can come only after the form has been bound.
 */
package com.ixdenix.ags.ui.manage

import account.AccountActionContinuation
import app.block.DatabaseHandle
import app.breakpoint.AccountViewModel
import app.log2.account
import app.log2.bindFields
import app.ui.events.BaseFragment
import app.flow.ActivityCallback
import v4.ValidationWatcher as EditTextGroup
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.MapVideoActivity
import com.ixdenix.ags.ui.widget.SpinnerView
import com.ixdenix.ags.view.widget.ValidatedEditText

class BlockShareFragment : BaseFragment(), View.OnClickListener {

    /**
     * Set in onCreateView; every binding!! in onViewCreated relies on that having happened.
     */
    var binding: DatabaseHandle? = null
    val viewModel: AccountViewModel by viewModels()
    /**
     * Created with the fragment, but tied to the views and viewModel only in onViewCreated, so
     * the account read on click depends on that binding.
     */
    val formHelper = DatabaseHandle(18)
    /**
     * Stays empty until onViewCreated, and stays empty if the arguments or the key are absent; it
     * is then sent as is.
     */
    var blockId = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?
    ): View {
        val view = inflater.inflate(2131558495, container, false)

        // Looks up a required child view, failing with the id's resource name when it is missing
        fun <T : View> findRequired(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        findRequired<LinearLayout>(2131361936)
        findRequired<LinearLayout>(2131362029)
        val typeSpinner = findRequired<SpinnerView>(2131362243)
        val unitSpinner = findRequired<SpinnerView>(2131362570)
        val button = findRequired<Button>(R.id.button)
        val nameInput = findRequired<ValidatedEditText>(2131362845)
        val root = view as LinearLayout
        binding = DatabaseHandle(root, typeSpinner, unitSpinner, button, nameInput, 3)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity() as MapVideoActivity

        // Binds the two spinners, the name input and the viewModel before any click can read the
        // account.
        formHelper.bindFields(
            binding!!.typeSpinner as SpinnerView,
            binding!!.contentView as SpinnerView,
            binding!!.nameInput as ValidatedEditText,
            viewModel
        )
        activity.hideMapViews()

        blockId = arguments?.getString("blockId") ?: ""

        EditTextGroup(
            arrayOf<EditText>(binding!!.nameInput as ValidatedEditText),
            ActivityCallback(7, this)
        )

        (binding!!.button as Button).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which never equals R.id.button, so such a click is ignored.
        if (v?.id == R.id.button) {
            // Read from formHelper again on each click.
            val form = formHelper.account
            // Hands blockId, the form and this fragment to AccountActionContinuation, which is
            // started through launchInLifecycle.
            launchInLifecycle(
                AccountActionContinuation(blockId, form, this, null, 1)
            )
        }
    }

}
