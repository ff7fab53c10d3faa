/*
 * Builds a small option popup. When its content view is created, it binds a linear root and four
 * text views into ListRowBinding. It then anchors the popup to the start edge, lets a tap outside
 * or the back key close it, and sends taps on the row views to onClick. onClick matches the tapped
 * view's id to one of the three optional callbacks, or dismisses for the cancel id. Callers set
 * the callbacks before the user taps, and any that are null are skipped.
 */
package app.model

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.sortie.ui.BlockDetailAction
import app.sortie.ui.BlockDetailActionLambda
import app.ui.binding.ListRowBinding
import razerdp.basepopup.c_2

class ActionPopup(context: Context) : c_2(context), View.OnClickListener {

    var onPositiveClick: BlockDetailActionLambda? = null

    var onNegativeClick: BlockDetailAction? = null

    var onNeutralClick: BlockDetailActionLambda? = null

    override fun onClick(view: View?) {
        // A null view gives id 0, which matches no branch, so the tap does nothing.
        val id = view?.id ?: 0
        when (id) {
            R.id.firstText -> {
                onPositiveClick?.invoke()
            }

            R.id.secondText -> {
                onNegativeClick?.invoke()
            }

            R.id.fourthText -> {
                onNeutralClick?.invoke()
            }

            R.id.cancelButton -> {
                dismiss()
            }
        }
    }

    /**
     * Assigned in onViewCreated; reading it before the content view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ListRowBinding

    override fun onViewCreated(view: View) {
        val view2 = view
        // Each required view is looked up by id, and a missing one throws NullPointerException
        // naming the resource. A layout without any of these four ids therefore fails as soon as
        // the view is created.
        val view3 = view.findViewById<TextView>(R.id.cancelButton)
            ?: throw NullPointerException(
                "Missing required view with ID: "
                        + view.resources.getResourceName(R.id.cancelButton)
            )
        val view4 = view.findViewById<TextView>(R.id.firstText)
            ?: throw NullPointerException(
                "Missing required view with ID: "
                        + view.resources.getResourceName(R.id.firstText)
            )
        val view5 = view.findViewById<TextView>(R.id.fourthText)
            ?: throw NullPointerException(
                "Missing required view with ID: "
                        + view.resources.getResourceName(R.id.fourthText)
            )
        val view6 = view.findViewById<TextView>(R.id.secondText)
            ?: throw NullPointerException(
                "Missing required view with ID: "
                        + view.resources.getResourceName(R.id.secondText)
            )
        // The root is cast to LinearLayout, so a layout with another root type throws
        // ClassCastException here.
        binding = ListRowBinding(
            view2 as LinearLayout,
            view3,
            view4,
            view5,
            view6,
            1,
        )
        mHelper.popupGravity = Gravity.START
        setOutSideDismiss(true)
        setBackPressEnable(true)

        // The popup itself is the listener for every wired view, and onClick tells the views apart
        // only by id.
        binding.secondText.setOnClickListener(this)
        binding.fourthText.setOnClickListener(this)
        binding.thirdText.setOnClickListener(this)
        binding.firstText.setOnClickListener(this)
    }
}
