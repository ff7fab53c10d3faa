package headers

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.ixdenix.ags.R

/**
 * The pull-to-refresh header of the local blocks grid's SmartRefreshLayout: a small spinner next
 * to the refreshing text, centred, shown while the list reloads.
 */
class PullRefreshHeader(context: Context?) : LinearLayout(context) {
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        val size = (20 * resources.displayMetrics.density).toInt()
        addView(ProgressBar(context), LayoutParams(size, size))
        addView(TextView(context).apply {
            setText(R.string.srl_header_refreshing)
            setPadding(padding / 2, 0, 0, 0)
        })
    }
}
