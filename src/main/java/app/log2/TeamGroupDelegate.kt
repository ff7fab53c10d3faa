/*
 * Binds one of two row kinds chosen by type: 0 uses TextViewHolder for Team items, and any other
 * value uses BreakpointViewHolder for Warning items. createViewHolder and bind must see the same
 * type, since bind casts holder and data without checking them.
 */
package app.log2

import androidx.recyclerview.widget.RecyclerView.ViewHolder
import android.view.View
import app.breakpoint.BreakpointViewHolder
import app.blocks.Warning
import com.ixdenix.ags.model.Team
import v4.BaseDelegate

class TeamGroupDelegate(layoutId: Int, val type: Int) : BaseDelegate(layoutId) {
    override fun createViewHolder(itemView: View?): ViewHolder {
        return when(type){
            0 -> TextViewHolder(itemView)
            else -> BreakpointViewHolder(itemView)
        }
    }

    override fun bind(holder: ViewHolder, data: Any?) {
        when(type){
            0 -> {
                (holder as TextViewHolder).run {
                    data as Team
                    titleView.text = data.groupName
                    // dateView shows only for teams with hasAuth and is GONE otherwise.
                    dateView.setVisibility(if (data.hasAuth) View.VISIBLE else View.GONE)

                    // The subtitle appears only when inGroup is true and identity is 0 or 1, each
                    // with its own text and background; identity 2, or inGroup false, hides it.
                    if(data.inGroup){
                        subtitleView.visibility = View.VISIBLE
                        if(data.identity == 0){
                            subtitleView.setText(2132018941)
                            subtitleView.setBackgroundResource(2131231370)
                        }else if (data.identity == 1){
                            subtitleView.setText(2132018942)
                            subtitleView.setBackgroundResource(2131231371)
                        }else{
                            subtitleView.visibility = View.GONE
                        }
                    }else{
                        subtitleView.visibility = View.GONE
                    }
                }

            }

            else -> {
                (holder as BreakpointViewHolder).run {
                    data as Warning
                    val string = data.warnString
                    textView.text = string
                    val code = data.code

                    // Codes other than 1, 2 and 3 leave the text color and background unchanged,
                    // so a reused row keeps the styling of the warning it showed before.
                    when(code){
                        1 -> {
                            textView.setTextColor(view.context.resources.getColor(2131100544))
                            textView.setBackgroundResource(2131230944)
                        }
                        2 -> {
                            // Codes 2 and 3 share a text color and differ only in background.
                            textView.setTextColor(view.context.resources.getColor(2131099694))
                            textView.setBackgroundResource(2131230946)
                        }
                        3 -> {
                            textView.setTextColor(view.context.resources.getColor(2131099694))
                            textView.setBackgroundResource(2131230945)
                        }
                    }
                }

            }
        }
    }
}
