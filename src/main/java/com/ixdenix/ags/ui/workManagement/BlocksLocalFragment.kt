/*
 * Shows the locally stored blocks in a two-column, pull-to-refresh grid, with a time-range
 * spinner, filter buttons and a search field above it. onViewCreated first resets the shared
 * BlockState flag and the view model's mode. It then configures the refresh layout, grid, spinner
 * and listeners, starts observing blockListLiveData and only then requests the first load. Later
 * reloads come from the pull gesture (loadLocalBlocks) and from the filter buttons (refreshList).
 * The binding exists only between onCreateView and onDestroyView, so every `binding!!` call in the
 * methods here throws outside that window.
 */
package com.ixdenix.ags.ui.workManagement

import app.model.BatteryAdapter
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import bindings.AgrBlocksLocalBinding
import app.block2.BlockState
import com.ixdenix.ags.R
import com.ixdenix.ags.fragment.MapBaseFragment
import density.DensityUtil
import headers.PullRefreshHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshListener as RefreshListener
import ags.liveData.DispatchingObserver
import com.scwang.smartrefresh.layout.api.RefreshLayout as RefreshHost
import app.ui.events.BaseFragment
import app.ui.events.ItemClickHandler2 as ItemClickHandler
import search.SearchFieldHandler
import spinner.SpinnerChangeHandler
import v4.ItemSpacingDecoration
import app.blocks.BlockListViewModel
import workmanage.SpinnerItem
import com.ixdenix.ags.ui.widget.SpinnerView.Companion.setItems

/**
 * Implementing both listener interfaces lets the fragment pass itself as the pull-to-refresh
 * handler and as the click handler for the two filter views.
 */
class BlocksLocalFragment : MapBaseFragment(), RefreshListener, View.OnClickListener {

    var binding: AgrBlocksLocalBinding? = null

    val viewModel: BlockListViewModel by viewModels()

    /**
     * Holds five label and background pairs built in onViewCreated, and a pair's index equals the
     * spinner position it belongs to.
     */
    private val spinnerItems = mutableListOf<SpinnerItem>()

    lateinit var adapter: BatteryAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val b = AgrBlocksLocalBinding.bind(inflater.inflate(R.layout.agr_blocks_local, container, false))
        binding = b
        BaseFragment.bindClickListener(this, b.back)
        return binding!!.root
    }

    /**
     * Clearing the binding here releases the destroyed views, so after this point
     * setButtonsSelected and updateSpinnerBackground would fail on `!!`.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * 根据布尔值设置按钮选中状态
     */
    fun setButtonsSelected(isSelected: Boolean) {
        // 设置按钮的选中状态
        binding!!.filterText.isSelected = isSelected
        binding!!.filterIcon.isSelected = isSelected
    }

    /**
     * Only positions 0 to 4 change the background, and any other value leaves it as it is. Each
     * branch reads spinnerItems[position], so for example position 4 needs all five items already
     * added.
     */
    fun updateSpinnerBackground(position: Int) {
        when (position) {
            0 -> binding!!.spinner.setBackgroundResource(spinnerItems[position].backgroundRes)
            1 -> binding!!.spinner.setBackgroundResource(spinnerItems[position].backgroundRes)
            2 -> binding!!.spinner.setBackgroundResource(spinnerItems[position].backgroundRes)
            3 -> binding!!.spinner.setBackgroundResource(spinnerItems[position].backgroundRes)
            4 -> binding!!.spinner.setBackgroundResource(spinnerItems[position].backgroundRes)
        }
    }

    /**
     * The reloaded list does not come back here; it reaches the screen through the
     * blockListLiveData observer.
     */
    override fun onRefresh(refresh: RefreshHost) {
        viewModel.loadLocalBlocks() // 调用 ViewModel 加载数据
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BlockState.active = false
        // Mode 0 is the first spinner entry (the "all" label), and the same value drives
        // selectItem and updateSpinnerBackground below.
        viewModel.curMode = 0

        adapter = BatteryAdapter(6, this)

        val title = "${getString(R.string.sortie)}" + "(Local)"
        binding!!.titleText.text = title
        binding!!.refreshLayout.setRefreshHeader(PullRefreshHeader(activity))
        binding!!.refreshLayout.setOnRefreshListener(this)
        binding!!.refreshLayout.setEnableLoadMore(false) // 禁用上拉加载更多的功能

        val spanCount = 2// 定义列数
        val layoutManager = GridLayoutManager(requireContext(), spanCount)// 创建 GridLayoutManager 并设置列数
        binding!!.recyclerView.layoutManager = layoutManager
        // Converts 20 dp to pixels, so the gap between grid items looks the same on any screen
        // density.
        val spacing = DensityUtil.dp2px(20F) // 设置你想要的间距
        binding!!.recyclerView.addItemDecoration(
            ItemSpacingDecoration(
                0, spacing, 0, 1, 36, true, 2
            )
        )
        binding!!.recyclerView.adapter = adapter

        binding!!.recyclerView.setOnItemClickListener(ItemClickHandler(6, this))

        binding!!.filterIcon.setOnClickListener(this)
        binding!!.filterText.setOnClickListener(this)
        setButtonsSelected(false)


        // 初始化 spinnerItems 列表
        spinnerItems.clear()
        spinnerItems.add(SpinnerItem(getString(R.string.all), R.drawable.ic_all))
        spinnerItems.add(SpinnerItem(getString(R.string.filter_7the7), R.drawable.ic_7))
        spinnerItems.add(SpinnerItem(getString(R.string.filter_7the30), R.drawable.ic_30))
        spinnerItems.add(SpinnerItem(getString(R.string.filter_7the3m), R.drawable.ic_3m))
        spinnerItems.add(SpinnerItem(getString(R.string.time_specified), R.drawable.ic_set))
        // The spinner receives only the labels; the backgrounds stay in spinnerItems and are
        // applied by index.
        val items = spinnerItems.map { it.label }
        binding!!.spinner.setItems(items.toTypedArray()) // 设置 Spinner 的显示项
        // This default background is replaced a few lines below by
        // updateSpinnerBackground(curMode).
        binding!!.spinner.setBackgroundResource(R.drawable.spinner_background)// 设置 Spinner 的背景资源
        binding!!.spinner.apply {
            itemLayoutRes = R.layout.agr_spinner_item
            popupLayoutRes = 2131363159
            mPopupAnimStyle = 0
        }
        binding!!.spinner.setMGravity(Gravity.BOTTOM)
        // 设置 Spinner 的选择监听器
        binding!!.spinner.setOnChangeListener(SpinnerChangeHandler(17, this))
        // 设置初始选择"所有"
        binding!!.spinner.selectItem(viewModel.curMode)
        updateSpinnerBackground(viewModel.curMode)

        // Observation starts before the first load is requested, and the loaded list is shown only
        // through this observer.
        observeData(viewModel.blockListLiveData, DispatchingObserver(22, this))
        viewModel.loadLocalBlocks()

        binding!!.searchInput.setOnEditorActionListener(SearchFieldHandler(this, 5))
    }

    /**
     * Both filter views act the same way: they ask the view model to refresh and mark both views
     * selected. Other ids are ignored, and only onViewCreated sets them back to unselected.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.filterIcon -> {
                viewModel.refreshList()
                setButtonsSelected(true)
            }

            R.id.filterText -> {
                viewModel.refreshList()
                setButtonsSelected(true)
            }
        }
    }

}
