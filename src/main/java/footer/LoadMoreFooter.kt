package footer

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.ixdenix.ags.R

/**
 * The "load more" footer of the block list's SmartRefreshLayout (BlocksFragment): a small spinner
 * next to the loading text, centred, shown while the next page loads.
 */
open class LoadMoreFooter(context: Context?, textRes: Int = R.string.srl_header_loading) : LinearLayout(context) {
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        val size = (20 * resources.displayMetrics.density).toInt()
        addView(ProgressBar(context), LayoutParams(size, size))
        addView(TextView(context).apply {
            setText(textRes)
            setPadding(padding / 2, 0, 0, 0)
        })
    }
}
