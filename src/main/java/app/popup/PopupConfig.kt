package app.popup

import android.view.View
import app.functions.Thunk

/**
 * Settings of one app popup: the texts, buttons and callbacks of a confirm dialog (TextPopup) and
 * the rows and layout of a list popup (ListPopup). Callers name several settings two ways (for
 * example showCancel and isShowCancel); each pair reads and writes the same value.
 *
 * Callbacks may be a Kotlin function, a Thunk, a Runnable or a View.OnClickListener; [run] calls
 * whichever it is.
 */
class PopupConfig {

    /** Title line; empty hides it. */
    var title: String? = ""

    /** Body text under the title; empty hides it. */
    var message: String? = ""

    /** Styled body text; shown instead of message when set. */
    var spannedMessage: CharSequence? = null

    /** Whether the back key and a tap outside close the popup. */
    var cancelable: Boolean = true

    /** Whether a tap outside closes the popup (only while cancelable). */
    var outsideCancelable: Boolean = true

    /** Whether the cancel button is shown next to the confirm button. */
    var showCancel: Boolean = true

    /** Only the confirm button is shown. */
    var singleButton: Boolean = false

    /** Drawable resource of the confirm button's background; 0 keeps the default. */
    var buttonBackground: Int = 0

    /** Colour resource of the confirm button's text; 0 keeps the default. */
    var buttonTextColor: Int = 0

    /** Whether a divider line separates the text from the buttons. */
    var showDivider: Boolean = false

    /** Runs when confirm is tapped, after the popup has closed. */
    var confirmCallback: Any? = null

    /** Runs when cancel is tapped, after the popup has closed. */
    var cancelCallback: Any? = null

    /** Runs whenever the popup closes, whichever way. */
    var dismissCallback: Any? = null

    /** Work left to run once by whoever holds this config. */
    var pendingAction: Runnable? = null

    // List popup settings.

    /** Rows of a list popup (Pair of icon resource and text, or the caller's own row items). */
    val items: ArrayList<Any?> = ArrayList()

    /** Layout of the whole list popup; 0 builds a plain list. */
    var layoutRes: Int = 0

    /** Id of the RecyclerView inside layoutRes. */
    var listId: Int = 0

    /** Id of the row's text view inside the row layout. */
    var itemTextId: Int = 0

    /** Id of the view a row's text goes to, when the row layout names it so. */
    var targetId: Int = 0

    /** Drawable resource of the list popup's background. */
    var backgroundRes: Int = 0

    /** Drawable resource of the arrow pointing at the anchor. */
    var arrowRes: Int = 0

    /** Drawable resource shown at the anchor side of the popup. */
    var anchorRes: Int = 0

    /** How the rows show: 0 text only, other values icon and text. */
    var mode: Int = 0

    /** Width of the list popup in dp; 0 wraps its content. */
    var width: Float = 0f

    /** Adapter that draws the rows instead of the plain one. */
    var adapter: Any? = null

    /** Called with (position, row key, true) when a row is picked. */
    var onSelected: Any? = null

    /** Called with (position, row key, true) when a row is picked (older name). */
    var listener: Any? = null

    // The same settings under the other names callers use.

    var isCancelable: Boolean
        get() = cancelable
        @JvmName("setIsCancelable")
        set(value) { cancelable = value }

    var isShowCancel: Boolean
        get() = showCancel
        @JvmName("setIsShowCancel")
        set(value) { showCancel = value }

    var showNegative: Boolean
        get() = showCancel
        set(value) { showCancel = value }

    var showConfirm: Boolean
        get() = showCancel
        set(value) { showCancel = value }

    var iconRes: Int
        get() = buttonBackground
        set(value) { buttonBackground = value }

    var buttonColorRes: Int
        get() = buttonTextColor
        set(value) { buttonTextColor = value }

    var iconColor: Int
        get() = buttonTextColor
        set(value) { buttonTextColor = value }

    var dividerVisible: Boolean
        get() = showDivider
        set(value) { showDivider = value }

    var showIcon: Boolean
        get() = showDivider
        set(value) { showDivider = value }

    var contentText: String?
        get() = message
        set(value) { message = value }

    var onConfirm: Any?
        get() = confirmCallback
        set(value) { confirmCallback = value }

    var confirmAction: Any?
        get() = confirmCallback
        set(value) { confirmCallback = value }

    var action: Any?
        get() = confirmCallback
        set(value) { confirmCallback = value }

    var cancelAction: Any?
        get() = cancelCallback
        set(value) { cancelCallback = value }

    fun setOnConfirmClickListener(listener: Any?) {
        confirmCallback = listener
    }

    fun setOnCancelClickListener(listener: Any?) {
        cancelCallback = listener
    }

    /** The text the popup shows under the title. */
    fun bodyText(): CharSequence? = spannedMessage ?: message

    companion object {
        /** Calls a callback of any of the accepted kinds; view is passed to click listeners. */
        @JvmStatic
        fun run(callback: Any?, view: View? = null) {
            when (callback) {
                null -> {}
                is Function0<*> -> callback.invoke()
                is Thunk -> callback.invoke()
                is Runnable -> callback.run()
                is View.OnClickListener -> callback.onClick(view)
                is Function1<*, *> -> (callback as Function1<Any?, Any?>).invoke(view)
            }
        }
    }
}
