/*
 * Shares one block. The id arrives as the "blockId" string extra from BlockDetailFragment, and the
 * form has two spinners and a validated points field, which bindFields ties to the validator
 * object and AccountViewModel. The share button is enabled from the points field's validity. When
 * tapped, it launches AccountActionContinuation with the block id and the validator's account in
 * the activity's lifecycle scope. Views are looked up by hand, and a missing view throws with its
 * resource name.
 */
package com.ixdenix.ags.ui.workManagement

import account.AccountActionContinuation
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.block.DatabaseHandle
import app.breakpoint.AccountViewModel
import app.log2.account
import app.log2.bindFields
import app.flow.ActivityCallback
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.widget.SpinnerView
import com.ixdenix.ags.view.widget.ValidatedEditText
import app.drone.BaseActivity
import drone.SuspendInvoker
import kotlinx.coroutines.launch
import view.LayoutHolder
import v4.ValidationWatcher

class BlockShareActivity : BaseActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate before anything reads it; because it is lateinit, a read before that
     * throws.
     */
    lateinit var binding: LayoutHolder
    /**
     * Activity-scoped through viewModels, so it survives configuration changes.
     */
    private val viewModel: AccountViewModel by viewModels()
    private val validator: DatabaseHandle = DatabaseHandle(18)
    /**
     * Stays empty when the launching intent carries no "blockId" extra.
     */
    private var blockId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_block_share, null, false)
        // Each lookup sets missingId first, so the exception below reports the view that was not
        // found.
        var missingId = R.id.map_view
        // map_view and limit_layout are only checked to exist; they are not kept in the binding.
        if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.map_view) != null) {
            missingId = R.id.limit_layout
            if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.limit_layout) != null) {
                missingId = R.id.back_view
                val backView = ViewBindings.findChildViewById<ImageView>(view, R.id.back_view)
                if (backView != null) {
                    missingId = R.id.time_button
                    val timeButton = ViewBindings.findChildViewById<SpinnerView>(view, R.id.time_button)
                    if (timeButton != null) {
                        missingId = R.id.state_button
                        val stateButton = ViewBindings.findChildViewById<SpinnerView>(view, R.id.state_button)
                        if (stateButton != null) {
                            missingId = R.id.share_view
                            val shareView = ViewBindings.findChildViewById<TextView>(view, R.id.share_view)
                            if (shareView != null) {
                                missingId = R.id.points_text
                                val pointsText = ViewBindings.findChildViewById<ValidatedEditText>(view, R.id.points_text)
                                if (pointsText != null) {
                                    missingId = R.id.temp_text
                                    val tempText = ViewBindings.findChildViewById<TextView>(view, R.id.temp_text)
                                    if (tempText != null) {
                                        val binding = LayoutHolder(view as LinearLayout, backView, timeButton, stateButton, shareView, pointsText, tempText)
                                        this.binding = binding
                                        // setContentView runs only after every lookup has
                                        // succeeded, so a layout missing a view is never shown.
                                        setContentView(view)

                                        // Ties the spinners, the points field and the view model
                                        // to the validator; the validator's account is what the
                                        // share action sends.
                                        validator.bindFields(binding.temp as SpinnerView, binding.state as SpinnerView, binding.points as ValidatedEditText, viewModel)

                                        (binding.target as TextView).text = getString(R.string.share_target_note)
                                        (binding.view as TextView).setOnClickListener(this)
                                        (binding.map as ImageView).setOnClickListener(this)

                                        val intent = getIntent()
                                        val blockId = intent.getStringExtra("blockId")
                                        this.blockId = blockId ?: ""

                                        val array = arrayOf<EditText>(binding.points as ValidatedEditText)
                                        // Watches the points field and reports through
                                        // ActivityCallback with code 13.
                                        ValidationWatcher(array, ActivityCallback(13, this))
                                        (binding.view as TextView).setOnClickListener(this)

                                        // The share button starts enabled only if the points field
                                        // is already valid when the screen opens.
                                        val valid = (binding.points as ValidatedEditText).valid
                                        (binding.view as TextView).isEnabled = valid
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onClick(view: View?) {
        val viewId = view?.id

        // Only the share view and the back view are handled; a null view or any other id is
        // ignored.
        if (viewId != null && viewId == R.id.share_view) {
            val action = AccountActionContinuation(blockId, validator.account, this, null, 6)
            // Launched in the activity's lifecycleScope, so the share call is cancelled if the
            // activity is destroyed first.
            lifecycleScope.launch(block = SuspendInvoker(action, null))
        } else {
            if (viewId == null || viewId != R.id.back_view) {
                return
            }
            // Ends the activity and returns to the screen that started it.
            finish()
        }
    }

    companion object {
        const val REQUEST_CODE: Int = 0
    }
}
