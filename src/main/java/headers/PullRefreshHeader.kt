package headers

import android.content.Context
import com.ixdenix.ags.R
import footer.LoadMoreFooter

/**
 * The pull-to-refresh header of the local blocks grid's SmartRefreshLayout: the list footer's
 * spinner with the refreshing text, shown while the list reloads.
 */
class PullRefreshHeader(context: Context?) : LoadMoreFooter(context, R.string.srl_header_refreshing)
