/*
 * Single-line text input popup with a confirm button and a cancel button. initViews finds the
 * views under popupLayout, wraps the button row in CalibrationBinding and the whole form in
 * MapEditBinding, and gives each button a ClickDispatcher. Confirm goes through the companion
 * confirm function, which passes the entered text to onConfirm and then closes the popup; cancel
 * only closes it. The title is looked up but never kept.
 */
package app.model

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.popup.BaseInputPopup
import app.ui.binding.CalibrationBinding
import app.ui.binding.MapEditBinding

class InputPopup2(private val context: Context) : BaseInputPopup(context) {

    private lateinit var binding: MapEditBinding
    var onConfirm: ((String) -> Unit)? = null

    /**
     * Runs during construction, before initViews, so contentContainer comes from the base popup's
     * own view tree rather than the inflated implementation layout.
     */
    init {
        contentContainer = findViewById(R.id.contentContainer)
    }

    val ctx: Context
        get() = context

    override fun getImplLayoutId(): Int = R.layout.layout_choice

    override fun initViews() {
        val view = getPopupImplView()
        val view2 = view.findViewById<View>(R.id.popupLayout)
        val view3 = view2.findViewById<LinearLayout>(R.id.buttonRow)
            ?: throw NullPointerException("Missing required view with ID: " + view2.resources.getResourceName(R.id.buttonRow))
        val view10 = view3.findViewById<View>(R.id.background)
            ?: throw NullPointerException("Missing required view with ID: " + view3.resources.getResourceName(R.id.background))
        val view11 = view3.findViewById<TextView>(R.id.cancelButton)
            ?: throw NullPointerException("Missing required view with ID: " + view3.resources.getResourceName(R.id.cancelButton))
        val view12 = view3.findViewById<TextView>(R.id.confirmButton)
            ?: throw NullPointerException("Missing required view with ID: " + view3.resources.getResourceName(R.id.confirmButton))
        val calibrationBinding = CalibrationBinding(
            view3 as LinearLayout,
            view10,
            view11,
            view12,
            3
        )
        val view18 = view2.findViewById<EditText>(R.id.inputText)
            ?: throw NullPointerException("Missing required view with ID: " + view2.resources.getResourceName(R.id.inputText))
        val view19 = view2 as LinearLayout
        // Only the presence of the title view is checked; the result is dropped, yet a layout
        // without titleText still fails here.
        view2.findViewById<TextView>(R.id.titleText)
            ?: throw NullPointerException("Missing required view with ID: " + view2.resources.getResourceName(R.id.titleText))
        binding = MapEditBinding(
            view19,
            calibrationBinding,
            view18
        )

        // Dispatcher type 0 routes to confirm and type 1 to dismiss.
        binding.innerBinding.confirmButton.setOnClickListener(ClickDispatcher(this, 0))
        binding.innerBinding.cancelButton.setOnClickListener(ClickDispatcher(this, 1))
    }

    companion object {
        @JvmStatic
        fun confirm(popup: InputPopup2) {
            val callback = popup.onConfirm
            callback?.invoke(popup.binding.inputText.text.toString())
            popup.dismiss()
        }

        const val NONE = 0

        /** The popup type of an element entry (the common settings' input). */
        const val ELEMENT = 1
    }
}
