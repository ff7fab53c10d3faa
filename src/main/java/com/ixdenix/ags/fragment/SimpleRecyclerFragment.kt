/*
 * Base for list screens backed by a paged view model. A subclass builds its view in createView or
 * onCreateView, then calls setupList, which sets a grid layout, creates the adapter through
 * createAdapter, hooks item click and long-click handlers and creates the view model through
 * createViewModel. From then on the view model's load state and error stream are observed, and a
 * view model not yet started is refreshed once. onDataLoaded, onDataFailed and onListChanged are
 * empty hooks for subclasses.
 */
package com.ixdenix.ags.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.blocks.PagedViewModel
import app.blocks.ViewModelBase
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ixdenix.api.widget.ClickableRecyclerView
import app.ui.events.BaseFragment
import app.ui.events.ScrollVisibilityListener
import app.ui.events.ItemClickHandler2
import app.ui.events.LiveDataObserver
import app.ui.events.ItemLongClickListener
import v4.BlockAdapter

abstract class SimpleRecyclerFragment<T : Any?, VH : RecyclerView.ViewHolder> : BaseFragment {
    lateinit var list: ClickableRecyclerView
    @JvmField
    var emptyView: View? = null
    lateinit var adapter: BlockAdapter
    private lateinit var vm: PagedViewModel<*>

    /** The list's view model ([vm]), for the observers that reset its state. */
    val pagedViewModel: PagedViewModel<*> get() = vm
    @JvmField
    val fab: FloatingActionButton? = null

    constructor() : this(0)

    constructor(contentLayoutId: Int) : super()

    abstract fun createAdapter(): BlockAdapter

    abstract fun createViewModel(): PagedViewModel<*>

    open fun onDataLoaded(data: T) {}

    open fun onDataFailed(errorMessage: Any?) {}

    /**
     * 初始化列表布局
     */
    fun setupList(recyclerView: ClickableRecyclerView, emptyView: View, spanCount: Int) {
        this.list = recyclerView
        this.emptyView = emptyView

        // 设置布局管理器
        list.setLayoutManager(GridLayoutManager(requireContext(), spanCount))

        // 设置适配器
        adapter = createAdapter()
        list.setOnItemClickListener(ItemClickHandler2(0, this))
        list.setOnItemLongClickListener(ItemLongClickListener(this))
        // The scroll listener is attached only when fab is not null.
        if (fab != null) {
            list.addOnScrollListener(ScrollVisibilityListener(this))
        }
        list.setAdapter(adapter)
        // The view model is created only after the adapter is set, and pagedViewModel throws
        // UninitializedPropertyAccessException until this line has run.
        vm = createViewModel()

        // 监听加载状态
        observe(vm.loadState, LiveDataObserver(this, 0))

        // 监听错误信息
        observe(vm.errorLiveData, LiveDataObserver(this, 1))

        // The started flag lives on the view model, so a view model that was already started is
        // not refreshed again here.
        if (!vm.started) {
            vm.started = true
            vm.refresh()
        }
    }

    /**
     * 数据列表变化监听
     */
    open fun onListChanged(size: Int) {
    }


    fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    /**
     * The list screen's own view (its binding's root); the screens that build their view here
     * override this, the others override onCreateView.
     */
    open fun createView(inflater: LayoutInflater, container: ViewGroup?): View? = null

    /**
     * Returns whatever createView gives, and with its default of null the fragment has no view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? =
        createView(inflater, container)
}
