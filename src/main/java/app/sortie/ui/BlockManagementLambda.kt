/*
 * Applies a filter picked on the block management screen to the view model, writes a summary into
 * the matching filter row, hides the activity's loading indicator and reloads the list. Index 0
 * takes a start and an end time. Any other index takes a status value and its display name.
 * refreshData is called after the filter fields are set, so the reload uses the new filter.
 */
package app.sortie.ui

import app.drone.BaseActivity
import app.map2.ViewUtils
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.workManagement.BlockManagementFragment

// 时间范围与状态筛选的回调，更新筛选条件后刷新列表
class BlockManagementLambda(
    private val blockManagementFragment: BlockManagementFragment,
    private val mIndex: Int
) :
    (Any?, Any?) -> Unit {
    override fun invoke(arg1: Any?, arg2: Any?) {
        when (mIndex) {
            0 -> {
                // Both arguments must be Numbers, or the cast throws. If either is 0, the range is
                // cleared: a start of 0 with any end removes the time limit and shows the
                // unlimited text.
                val start = (arg1 as Number).toLong()
                val end = (arg2 as Number).toLong()
                if (start == 0L || end == 0L) {
                    blockManagementFragment.getViewModel().startTime = null
                    blockManagementFragment.getViewModel().endTime = null
                    blockManagementFragment.binding!!.choice1.subtitle.text =
                        blockManagementFragment.getString(R.string.unlimited)
                } else {
                    blockManagementFragment.getViewModel().startTime = start
                    blockManagementFragment.getViewModel().endTime = end
                    // Both ends are formatted as yyyy-MM-dd and joined with " ~ ".
                    val timeText = ViewUtils.formatDate(start, "yyyy-MM-dd") + " ~ " +
                            ViewUtils.formatDate(end, "yyyy-MM-dd")
                    blockManagementFragment.binding!!.choice1.subtitle.text = timeText
                }
                (blockManagementFragment.requireActivity() as BaseActivity).hideLoading()
                blockManagementFragment.refreshData()
            }
            else -> {
                // A null status clears the status filter, and a null or blank name shows the
                // unlimited text instead of the name.
                val status = arg1 as Int?
                val statusName = arg2 as String?
                blockManagementFragment.getViewModel().statusFilter = status
                if (statusName.isNullOrBlank()) {
                    blockManagementFragment.binding!!.choice2.subtitle.text =
                        blockManagementFragment.getString(R.string.unlimited)
                } else {
                    blockManagementFragment.binding!!.choice2.subtitle.text = statusName
                }
                (blockManagementFragment.requireActivity() as BaseActivity).hideLoading()
                blockManagementFragment.refreshData()
            }
        }
    }
}
