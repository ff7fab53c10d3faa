/*
 * Builds and fills list rows of one of two kinds, chosen once by viewType when the delegate is
 * made: 0 for LogFileEntry items and any other value for FileInfo items. create inflates the row
 * layout, checks that the five child views it needs are there, and wraps the ones it keeps in a
 * binding and a view holder that also holds the fragment. bind then casts holder and data to the
 * pair that matches the same viewType and copies the item's fields into the views. A holder or
 * data object of the other kind fails at the cast with ClassCastException.
 */
package app.log2

import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.ui.binding.CalibrationBinding
import app.service.client.AppLogItemBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixdenix.ags.ui.mine.AppLogFragment
import v4.BlockAdapter
import views.ViewLookup

class AppLogDelegate(val fragment: AppLogFragment, val viewType: Int) : BlockAdapter() {

    override fun create(parent: ViewGroup): ViewHolder {
        return when (viewType) {
            0 -> {
                // Inflated with attachToRoot false, so the parent is used only for layout
                // parameters and RecyclerView attaches the row itself.
                val view = LayoutInflater.from(parent.context).inflate(2131558559, parent, false)
                // Bind the row views by hand; the last looked-up id is reported if one is missing
                var id = 2131362309
                val firstIcon = ViewLookup.findChildViewById(view, 2131362309) as ImageView?
                if (firstIcon != null) {
                    id = 2131362681
                    val nameView = ViewLookup.findChildViewById(view, 2131362681) as TextView?
                    if (nameView != null) {
                        id = 2131363031
                        val checkBox = ViewLookup.findChildViewById(view, 2131363031) as CheckBox?
                        if (checkBox != null) {
                            id = 2131363046
                            val secondIcon = ViewLookup.findChildViewById(view, 2131363046) as ImageView?
                            if (secondIcon != null) {
                                id = 2131363268
                                val thirdIcon = ViewLookup.findChildViewById(view, 2131363268) as ImageView?
                                if (thirdIcon != null) {
                                    // The layout's root must be a LinearLayout; any other root
                                    // type fails here with ClassCastException.
                                    val layout = view as LinearLayout
                                    val binding = AppLogItemBinding(layout, firstIcon, nameView, checkBox, secondIcon, thirdIcon, 6)
                                    return AppLogViewHolder(fragment, binding)
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null; for example, a missing checkbox leaves
                // id at the third looked-up id, and that is the name in the message.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558574, parent, false)
                // Bind the row views by hand; the last looked-up id is reported if one is missing
                var id = 2131362309
                // In this layout the first view and the checkbox are only checked for presence,
                // and the binding keeps just the text view and two icons.
                if (ViewLookup.findChildViewById(view, 2131362309) as ImageView? != null) {
                    id = 2131362681
                    val infoView = ViewLookup.findChildViewById(view, 2131362681) as TextView?
                    if (infoView != null) {
                        id = 2131363031
                        if (ViewLookup.findChildViewById(view, 2131363031) as CheckBox? != null) {
                            id = 2131363046
                            val firstIcon = ViewLookup.findChildViewById(view, 2131363046) as ImageView?
                            if (firstIcon != null) {
                                id = 2131363268
                                val secondIcon = ViewLookup.findChildViewById(view, 2131363268) as ImageView?
                                if (secondIcon != null) {
                                    val layout = view as LinearLayout
                                    val binding = CalibrationBinding(layout, infoView, firstIcon, secondIcon, 13)
                                    return ActionViewHolder(fragment, binding)
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
        }

    }

    override fun bind(holder: ViewHolder, data: Any?) {
        when(viewType){
            0 -> {
                holder as AppLogViewHolder
                data as LogFileEntry
                holder.binding.nameView.text = data.name
                // INVISIBLE hides the checkbox but keeps its space in the layout, unlike the GONE
                // used for the icons below.
                holder.binding.checkBox.setVisibility(if (data.found) View.VISIBLE else View.INVISIBLE)

                // The listener is replaced before isChecked is set, so a change caused by
                // restoring data.selected reaches the listener built for this entry and not one
                // left over from whatever item the recycled holder showed before.
                holder.binding.checkBox.setOnCheckedChangeListener(CheckedChangeListener(0,data))
                holder.binding.checkBox.isChecked = data.selected

                // Example: a found entry with index -1 hides the first icon and shows the second
                // and third; an entry that was not found hides the second and third.
                holder.binding.firstActionIcon.visibility = if (data.index < 0) View.GONE else View.VISIBLE
                holder.binding.secondActionIcon.visibility = if (data.found) View.VISIBLE else View.GONE
                holder.binding.thirdActionIcon.visibility = if (data.found) View.VISIBLE else View.GONE

                // Stored on the holder, overwriting what any earlier bind of the same holder left
                // there.
                holder.currentTag = data.name
                holder.selectedIndex = data.index
            }
            else -> {
                holder as ActionViewHolder
                data as FileInfo
                // FileActionClickListener reads this field when clicked, so it must be set on
                // every bind to point at the row's current file.
                holder.file = data
                (holder.binding.infoView as TextView).text = "${data.filePath}    ${data.fileSize}"
            }
        }
    }

}
