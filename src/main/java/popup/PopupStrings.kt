package popup

import razerdp.basepopup.BasePopupWindow

/** Texts of a popup, read from the resources of the context it was made in. */
object PopupStrings {

    /** The string [resId] in [popup]'s context. */
    @JvmStatic
    fun get(popup: BasePopupWindow, resId: Int): String = popup.context.getString(resId)
}
