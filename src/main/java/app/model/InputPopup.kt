package app.model

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.ui.binding.CalibrationBinding
import com.ixdenix.ags.R
import razerdp.basepopup.BasePopupWindow

/** Popup showing a message above a text field, with cancel and confirm buttons. */
class InputPopup(
    context: Context,
    val message: String,
    val initialText: String?
) : BasePopupWindow(context) {
    var binding: CalibrationBinding? = null
    var onConfirm: ((String) -> Any?)? = null
    var onCancel: (() -> Unit)? = null
    /** The check the typed text must pass, set by the popup's opener (the block rename). */
    var validator: ((String) -> Boolean)? = null

    init {
        // The content view must be set here, before onViewCreated runs and looks up children in
        // it.
        setContentView(R.layout.movement_disabled_popup)
    }

    override fun onViewCreated(contentView: View) {
        // Looks up a child view; a missing one fails like generated view binding code
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(contentView, id)
                ?: throw NullPointerException("Missing required view with ID: " + contentView.resources.getResourceName(id))

        val view1 = findRequired<TextView>(2131362163)
        val view2 = findRequired<TextView>(2131362230)
        // This view is only checked for presence. The layout must contain it even though no
        // reference is kept.
        findRequired<LinearLayout>(2131362631)
        val text = findRequired<EditText>(2131362681)
        val layout = contentView as LinearLayout
        val view3 = findRequired<TextView>(2131363193)
        // binding must be assigned before the listeners below are attached, because they read it
        // back through binding!! on every click.
        binding = CalibrationBinding(layout, view1, view2, text, view3, 4)
        mHelper.popupGravity = Gravity.CENTER
        view3.text = message
        // A null or blank initial text leaves the field as the layout defines it.
        if (!initialText.isNullOrBlank()) {
            (binding!!.inputField as EditText).setText(initialText)
        }
        (binding!!.cancelButton as TextView).setOnClickListener(
            PopupClickListener(this, 0)
        )
        (binding!!.confirmButton as TextView).setOnClickListener(
            PopupClickListener(this, 1)
        )
    }
}
