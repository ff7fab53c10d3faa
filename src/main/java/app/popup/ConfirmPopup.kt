package app.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.core3.TypedHolder
import app.functions.Thunk
import density.DensityUtil
import razerdp.basepopup.BasePopupWindow

/**
 * The busy popup of BaseActivity.showMessage: a spinner, a message and a cancel button. [data]
 * holds the message (primary, a String) and the action of the cancel button (secondary, a Thunk,
 * or null for no button). [initialized] is true while the popup is up; BaseActivity updates
 * [message] and [cancel] in place then, and shows the popup again once it was closed.
 */
class ConfirmPopup(context: Context?, @JvmField val data: TypedHolder) : BasePopupWindow(context) {

    @JvmField
    var initialized = false

    lateinit var message: TextView
    lateinit var cancel: TextView

    init {
        mHelper.popupGravity = Gravity.CENTER
        setOutSideDismiss(false)
        setBackPressEnable(false)
        setContentView(buildContent())
    }

    private fun dp(value: Int): Int = DensityUtil.toPx(value.toFloat())

    private fun buildContent(): View {
        val ctx = context
        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(dp(24), dp(20), dp(24), dp(12))
            minimumWidth = dp(240)
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = dp(8).toFloat()
            }
        }
        root.addView(ProgressBar(ctx))
        message = TextView(ctx).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setTextColor(Color.DKGRAY)
            gravity = Gravity.CENTER
            setPadding(0, dp(12), 0, dp(8))
        }
        cancel = TextView(ctx).apply {
            text = ctx.getString(android.R.string.cancel)
            gravity = Gravity.CENTER
            setPadding(dp(16), dp(8), dp(16), dp(8))
        }
        root.addView(message)
        root.addView(cancel)
        return root
    }

    override fun onViewCreated(contentView: View) {
        message.text = data.primary as String?
        cancel.visibility = if (data.secondary == null) View.GONE else View.VISIBLE
        cancel.setOnClickListener {
            val action = data.secondary as Thunk?
            dismiss()
            action?.invoke()
        }
    }

    override fun onShow() {
        initialized = true
        message.text = data.primary as String?
        cancel.visibility = if (data.secondary == null) View.GONE else View.VISIBLE
    }

    override fun onDismiss() {
        initialized = false
        super.onDismiss()
    }
}
