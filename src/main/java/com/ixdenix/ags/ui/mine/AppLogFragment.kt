/*
 * Shows the app's log files in a two-column list and switches between sources: the applog and
 * tombstones folders under the app's external files, a fixed folder on shared external storage,
 * and a log list fetched from a connected drone. onCreateView builds the binding. onViewCreated
 * creates the two AppLogDelegate adapters, wires the tab clicks and LiveData observers, then
 * setupTabs selects the app tab and calls loadLogs. loadLogs reads LogViewModel.scanState to pick
 * a folder, turns each file into a FileInfo and feeds logAdapter, while the drone path swaps in
 * tombstoneAdapter, which the logData observer refreshes. Every method uses binding, which is
 * usable only between onCreateView and onDestroyView.
 */
package com.ixdenix.ags.ui.mine

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBindings
import app.adapter.ItemComparator
import app.block.ChoiceBinding
import app.map2.ViewUtils
import app.device2.DeviceModel
import app.log2.AppLogDelegate
import app.log2.FileInfo
import app.log2.LogConfirmAction
import app.log2.LogFileFilter
import app.log2.LogFragmentClickListener
import app.log2.LogViewModel
import app.ui.binding.BlocksLocalBinding
import app.ui.events.BaseFragment
import app.ui.lambda2.OnConfirmListener
import app.blocks.AppState
import com.ixdenix.ags.R
import device.tools.LogReader
import ags.liveData.DispatchingObserver
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class AppLogFragment : BaseFragment(), View.OnClickListener {

    /**
     * Non-null only from onCreateView until onDestroyView; every binding!! below assumes it is
     * called inside that window and throws outside it.
     */
    var binding: BlocksLocalBinding? = null
    val viewModel: LogViewModel by viewModels()

    /**
     * Set in onViewCreated; getExternalFilesDir can return null when shared storage is
     * unavailable, which is why these are nullable.
     */
    var appLogDir: File? = null
    var tombstoneDir: File? = null
    var sdLogDir: File? = null

    /**
     * Assigned in onViewCreated, so touching either adapter before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var logAdapter: AppLogDelegate
    lateinit var tombstoneAdapter: AppLogDelegate

    /**
     * loadLogs repeats these folder names and the path as literals rather than reading these
     * fields, so a change here must be made there too.
     */
    val logDirName = "applog"
    val tombstoneDirName = "tombstones"
    val sdLogPath = "SLog/com.selrevio.imagetransmission/"

    // region 页面创建
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        // attachToRoot is false, leaving the fragment manager to add the returned view to
        // container.
        val view = inflater.inflate(2131558490, container, false)
        // Binds the layout views by id; the id of the first missing view is reported
        var id = 2131361859
        // Views that are checked but not passed to BlocksLocalBinding only have to exist.
        if (ViewBindings.findChildViewById<TextView>(view, 2131361859) != null) {
            id = 2131362126
            if (ViewBindings.findChildViewById<LinearLayout>(view, 2131362126) != null) {
                id = 2131362129
                if (ViewBindings.findChildViewById<RelativeLayout>(view, 2131362129) != null) {
                    id = 2131362215
                    val labelView = ViewBindings.findChildViewById<TextView>(view, 2131362215)
                    if (labelView != null) {
                        id = 2131362310
                        val actionView = ViewBindings.findChildViewById<TextView>(view, 2131362310)
                        if (actionView != null) {
                            id = 2131362550
                            val contentView = ViewBindings.findChildViewById<View>(view, 2131362550)
                            if (contentView != null) {
                                val content = ChoiceBinding.bind(contentView)
                                id = 2131362565
                                val firstTab = ViewBindings.findChildViewById<TextView>(view, 2131362565)
                                if (firstTab != null) {
                                    id = 2131362566
                                    val secondTab = ViewBindings.findChildViewById<TextView>(view, 2131362566)
                                    if (secondTab != null) {
                                        id = 2131362567
                                        val thirdTab = ViewBindings.findChildViewById<TextView>(view, 2131362567)
                                        if (thirdTab != null) {
                                            id = 2131362568
                                            val fourthTab = ViewBindings.findChildViewById<TextView>(view, 2131362568)
                                            if (fourthTab != null) {
                                                // The cast assumes the layout root is a
                                                // RelativeLayout; any other root type throws
                                                // ClassCastException here.
                                                val layout = view as RelativeLayout
                                                binding = BlocksLocalBinding(
                                                    layout, labelView, actionView, content,
                                                    firstTab, secondTab, thirdTab, fourthTab
                                                )
                                                return layout
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the stored id into its readable package:type/name form for the
        // exception message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the listener added by the fourth-tab click so drone replies stop reaching this
        // fragment once its views are gone.
        AppState.droneController()?.removeListener(refreshCallback)
        binding = null
    }

    var isInitialized = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both folders resolve under the app's external files directory.
        appLogDir = requireContext().getExternalFilesDir(logDirName)
        tombstoneDir = requireContext().getExternalFilesDir(tombstoneDirName)

        val externalStorage = Environment.getExternalStorageDirectory()
        sdLogDir = File(externalStorage, sdLogPath)

        // Both adapters share one RecyclerView; setupTabs and the fourth-tab click swap which one
        // is attached.
        logAdapter = AppLogDelegate(this, 1)
        tombstoneAdapter = AppLogDelegate(this, 0)

        binding!!.content.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        // With no item animator, the full-range refreshes after each submitList redraw rows
        // without change animations.
        binding!!.content.recyclerView.itemAnimator = null
        binding!!.content.recyclerView.adapter = logAdapter

        // Must run after the adapters exist, because it calls loadLogs, which submits to
        // logAdapter.
        setupTabs()

        // The debug tab is shown only when DeviceModel.currentModel() equals one fixed model
        // string; on any other model it stays hidden.
        val showDebug = DeviceModel.currentModel() == "MK15"
        binding!!.tabDebug.isVisible = showDebug

        // One listener class gets indices 0 to 5; which action each index runs is decided inside
        // LogFragmentClickListener.
        binding!!.titleView.setOnClickListener(LogFragmentClickListener(this, 0))
        binding!!.tabApp.setOnClickListener(LogFragmentClickListener(this, 1))
        binding!!.tabSd.setOnClickListener(LogFragmentClickListener(this, 2))
        binding!!.tabTombstone.setOnClickListener(LogFragmentClickListener(this, 3))
        binding!!.tabDebug.setOnClickListener(LogFragmentClickListener(this, 4))
        binding!!.emptyHint.setOnClickListener(LogFragmentClickListener(this, 5))

        // Registered after the adapters are created, since the logData observer submits straight
        // into tombstoneAdapter.
        observeLiveData(viewModel.logList, DispatchingObserver(12, this))
        // The drone's log list (refreshCallback fills logData) is shown by tombstoneAdapter's rows.
        observeLiveData(viewModel.logData, androidx.lifecycle.Observer { tombstoneAdapter.submitList(it as List<Any?>); tombstoneAdapter.refreshRange(0, it.size) })
    }
    // endregion

    val refreshCallback = OnConfirmListener(3, this)

    /** The state holder the log actions (LogConfirmAction) work on. */
    fun presenter(): LogViewModel = viewModel

    // region 设置Tab
    fun setupTabs() {
        // Resets the screen to the app-log tab: only tabApp is selected and the empty hint is
        // hidden.
        binding!!.titleView.text = getString(R.string.log_title)
        binding!!.tabApp.isSelected = true
        binding!!.tabSd.isSelected = false
        binding!!.tabTombstone.isSelected = false
        binding!!.tabDebug.isSelected = false
        binding!!.emptyHint.isVisible = false

        // 0 selects the app log directory
        viewModel.scanState = 0

        // loadLogs branches on scanState, so the state has to be set before this call.
        loadLogs()

        // Reattached because the fourth-tab click may have put tombstoneAdapter in place; loadLogs
        // submits to logAdapter but never restores it.
        binding!!.content.recyclerView.adapter = logAdapter
        logAdapter.refreshRange(0, logAdapter.items.size)
    }
    // endregion

    fun loadLogs() {
        val model = viewModel
        val context = model.context
        // 0: app logs, 1: tombstones, 3: logs of the image transmission app on external storage
        val list = when (model.scanState) {
            // Names pass LogFileFilter(3); a list of two or more is sorted with
            // ItemComparator(11). A null folder becomes an empty array, so this case yields an
            // empty list, never null.
            0 -> {
                // Each name is assumed to be a ten-character prefix, a yyyyMMdd-HHmmss stamp and
                // four trailing characters: for a 29-character name, substring(10, 25) gives the
                // 15-character stamp that SimpleDateFormat parses into epoch milliseconds for the
                // FileInfo time.
                val dir = context.getExternalFilesDir("applog")
                (dir?.list(LogFileFilter(3)) ?: emptyArray()).mapTo(ArrayList<FileInfo>()) { name ->
                    val dateStr = name.substring("acme-farm-".length, name.length - 4)
                    // File.length() gives 0 for a missing file, so such an entry still shows a
                    // formatted zero size.
                    val size = ViewUtils.formatByteSize(File(dir, name).length())
                    val time = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US)
                        .parse(dateStr)?.time ?: 0L
                    FileInfo(name, size, dateStr, time)
                }.also { list ->
                    if (list.size > 1) list.sortWith(ItemComparator(11))
                }
            }
            // Tombstone entries take both the date text and the sort time from lastModified, not
            // from the name, and two or more are sorted with ItemComparator(10).
            1 -> {
                val dir = context.getExternalFilesDir("tombstones")
                (dir?.list(LogFileFilter(1)) ?: emptyArray()).mapTo(ArrayList<FileInfo>()) { name ->
                    val file = File(dir, name)
                    FileInfo(
                        name,
                        ViewUtils.formatByteSize(file.length()),
                        ViewUtils.formatDate(file.lastModified(), "yyyyMMdd-HHmmss"),
                        file.lastModified()
                    )
                }.also { list ->
                    if (list.size > 1) list.sortWith(ItemComparator(10))
                }
            }
            // File.list returns null when this absolute folder is absent, which becomes an empty
            // list; entries keep File.list order because no sort is applied here.
            3 -> {
                val dir = File(Environment.getExternalStorageDirectory(), "SLog/com.selrevio.imagetransmission/")
                (dir.list(LogFileFilter(2)) ?: emptyArray()).mapTo(ArrayList<FileInfo>()) { name ->
                    val file = File(dir, name)
                    FileInfo(
                        name,
                        ViewUtils.formatByteSize(file.length()),
                        ViewUtils.formatDate(file.lastModified(), "yyyyMMdd-HHmmss"),
                        file.lastModified()
                    )
                }
            }
            else -> null
        }

        // Only a scanState outside 0, 1 and 3, such as 2, reaches this branch; an empty or missing
        // folder takes the path below and shows an empty grid instead of emptyView.
        if (list == null) {
            binding!!.content.emptyView.isVisible = true
            binding!!.content.recyclerView.isVisible = false
            return
        }

        // The two views are always toggled as a pair, so exactly one of them is visible.
        binding!!.content.recyclerView.isVisible = true
        binding!!.content.emptyView.isVisible = false
        logAdapter.submitList(list)
        // The list is refreshed over its full range after submission, so all rows are redrawn.
        logAdapter.refreshRange(0, list.size)
    }

    /**
     * Only the fourth tab's id is handled; a null view or any other id falls through the when and
     * does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.fourth_tab -> {
                // With no drone connected the click does nothing; else its log list is asked for
                // (from entry 1, each reply asks for the next) and its current log is read.
                val sampleFile = AppState.droneController()
                if (sampleFile != null) {
                    // The adapter is swapped and the listener added before requestRange, so
                    // replies routed through refreshCallback update the list already on screen.
                    binding!!.content.recyclerView.adapter = tombstoneAdapter
                    sampleFile.addListener(refreshCallback)
                    sampleFile.commandSender.rangeSeq = 1
                    sampleFile.commandSender.requestRange()
                    // LogReader goes through submitTask with LogConfirmAction(this, 2) handling
                    // its result, and is submitted in the same click right after the range
                    // request.
                    submitTask(LogReader(sampleFile, 0, ""), LogConfirmAction(this, 2))
                }
            }
        }
    }
}
