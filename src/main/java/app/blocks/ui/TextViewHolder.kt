/*
 * Holds the title TextView looked up once from a view.
 */
package app.blocks.ui

import android.view.View
import android.widget.TextView

import com.ixdenix.ags.R

class TextViewHolder(v: View) {

    val titleView: TextView = v.findViewById(R.id.title)
}
