package app.log2

import android.view.View
import app.breakpoint.PumpUtils
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.mine.AppLogFragment

/**
 * Clicks of the log screen (AppLogFragment). Kind 0: the title (back); 1: the app-log tab;
 * 2: the image-transmission (SD) log tab; 3: the tombstone tab; 4: the drone debug tab (the
 * fragment's own onClick); 5: the page's action (action_view): once confirmed, the logs of the
 * tab shown are deleted (AppLogClearer 0 the app's, 1 the tombstones, 2 the image-transmission
 * logs) and the list is read again.
 */
class LogFragmentClickListener(private val fragment: AppLogFragment, private val kind: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            1 -> fragment.setupTabs()
            2 -> showTab(3)
            3 -> showTab(1)
            4 -> fragment.onClick(v)
            else -> {
                val clearer = AppLogClearer(fragment, when (fragment.viewModel.scanState) { 1 -> 1; 3 -> 2; else -> 0 })
                PumpUtils.showConfirmDialog(fragment.requireContext(), fragment.getString(R.string.log_clear_confirm), { clearer.invoke() }, null)
            }
        }
    }

    /** Lists directory scanState (1 tombstones, 3 SD logs) and marks its tab. */
    private fun showTab(scanState: Int) {
        val binding = fragment.binding ?: return
        binding.tabApp.isSelected = false
        binding.tabSd.isSelected = scanState == 3
        binding.tabTombstone.isSelected = scanState == 1
        binding.tabDebug.isSelected = false
        binding.emptyHint.visibility = View.GONE
        // loadLogs reads scanState to pick the directory and fills logAdapter for every state.
        fragment.viewModel.scanState = scanState
        binding.content.recyclerView.adapter = fragment.logAdapter
        fragment.loadLogs()
    }
}
