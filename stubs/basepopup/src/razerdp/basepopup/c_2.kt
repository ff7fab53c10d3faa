// Stand-in for the shrunk popup base of razerdp BasePopup that the app's code extends as c_2 (the
// BasePopup library is not served). It is the plain BasePopupWindow stand-in; the shrunk member
// names live there too.
package razerdp.basepopup

import android.content.Context

abstract class c_2(context: Context?) : BasePopupWindow(context)
