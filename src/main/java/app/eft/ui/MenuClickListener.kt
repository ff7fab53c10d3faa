/*
 * On each click, opens a list popup anchored to the row's action text, listing the bound item's
 * menu strings. Config and popup are built anew from holder.data at that moment. Choosing an entry
 * runs an ActionLambda of kind 0, which passes the index to the item's callback.
 */
package app.eft.ui

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.popup.ListPopup
import app.popup.PopupConfig
import com.ixdenix.ags.R

class MenuClickListener(
    val holder: MenuHolder,
    val textView: TextView,
    val source: ConfigEntry
) : View.OnClickListener {
    
    override fun onClick(it: View) {
        val context = (holder.binding.root as LinearLayout).context
        val data = holder.data
        
        val config = PopupConfig().apply {
            anchorRes = R.drawable.ic_wb_auto_white_48dp
            layoutRes = R.layout.popup_app_settings
            targetId = R.id.popupSpinnerTextViewMessage
            mode = 0
            // Every entry gets key 0, so entries differ only by position. items must be an
            // ArrayList at runtime.
            data.menu.forEach { (items as ArrayList<Pair<Int, String>>).add(0 to it) }
            onSelected = ActionLambda(holder, 0, source)
        }
        
        val popup = ListPopup(context, config).apply {
            mHelper.popupGravity = Gravity.TOP
            native_()
            mHelper.offsetX = 0
            mHelper.offsetY = 0
            mHelper.setFlag(0x02000000, true)
        }
        popup.showPopupWindow(textView)
    }
}
