package com.ixdenix.ags.fragment

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.blocks.PagedViewModel
import com.ixdenix.ags.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.ui.events.ObserverWrapper
import app.log2.PageLoader
import device.tools.DispatchLambda
import com.scwang.smartrefresh.layout.api.RefreshLayout as ja
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener as l_2
import com.scwang.smartrefresh.layout.listener.OnRefreshListener as o_2

/**
 * 简单的下拉刷新 + 上拉加载 Fragment
 */
abstract class SimpleRefreshRecyclerFragment<T : Any?, VH : RecyclerView.ViewHolder> :
    SimpleRecyclerFragment<T, VH>(0), o_2, l_2 {
    fun refreshData() {
        vm.launchLoad()
    }

    /** [refreshData] under the name a list screen reloads by; a screen may override it. */
    open fun reloadData() = refreshData()

    /** [refreshData] under the name the list screens call it by. */
    fun loadData() = refreshData()

    lateinit var refresh: SmartRefreshLayout
    private lateinit var vm: PagedViewModel<*>

    abstract fun newViewModel(): PagedViewModel<*>

    /**
     * Final so the refresh subclass always keeps its own reference to the view model and its
     * result observer.
     */
    final override fun createViewModel(): PagedViewModel<*> {
        vm = newViewModel()
        vm.resultLiveData
            .observe(this, ObserverWrapper(DispatchLambda(15, this), 0))
        return vm
    }

    /**
     * 监听数据列表变化 - 更新刷新状态
     */
    override fun onListChanged(size: Int) {
        // Both calls run before the no-more-data flag is set, as the completion of any refresh or
        // page load.
        refresh.while_()
        refresh.super_()
        // More data is assumed while the reported total is larger than the items already held,
        // e.g. a total of 45 with 40 loaded means more pages remain.
        val hasMore = size > adapter.items.size
        refresh.p = true
        refresh.transient_ = hasMore
    }

    /**
     * 初始化刷新布局
     */
    fun setupRefreshLayout(layout: SmartRefreshLayout) {
        // Must be stored before the listeners and flags below, and before onListChanged runs.
        refresh = layout
        // 设置上拉加载
        layout.extends_(A5.v_2(requireContext()))
        // 构建下拉刷新头部
        val header = run {
            val context = requireContext()
            val header = z5.o_2(context).apply { strictfp_ = false }
            View.inflate(context, R.layout.rv_ph, header)
            header.const_ = header.findViewById<View>(R.id.arrow) as ImageView
            header.final_ = header.findViewById<View>(R.id.progress) as ImageView
            header.class_ = header.findViewById<View>(R.id.text) as TextView
            // Styled attributes are read with a null attribute set, so only theme defaults and the
            // fallbacks given here apply.
            val ta = context.obtainStyledAttributes(
                null,
                w5.l_2.new_
            )
            val ivArrow = header.const_
            val ivProgress = header.final_
            val ivArrowLp = ivArrow.getLayoutParams() as RelativeLayout.LayoutParams
            val ivProgressLp =
                ivProgress.getLayoutParams() as RelativeLayout.LayoutParams
            ivArrowLp.rightMargin = ta.getDimensionPixelSize(
                4,
                E5.l_2.new_(20.0f)
            )
            // Both images share the arrow's right margin, 20 units by default.
            ivProgressLp.rightMargin = ivArrowLp.rightMargin
            ivArrowLp.width =
                ta.getLayoutDimension(3, ivArrowLp.width)
            ivArrowLp.height =
                ta.getLayoutDimension(3, ivArrowLp.height)
            ivProgressLp.width =
                ta.getLayoutDimension(6, ivProgressLp.width)
            ivProgressLp.height = ta.getLayoutDimension(
                6,
                ivProgressLp.height
            )
            // Index 7 is read after 3 and 6 and overwrites both sizes when present.
            ivArrowLp.width =
                ta.getLayoutDimension(7, ivArrowLp.width)
            ivArrowLp.height =
                ta.getLayoutDimension(7, ivArrowLp.height)
            ivProgressLp.width =
                ta.getLayoutDimension(7, ivProgressLp.width)
            ivProgressLp.height =
                ta.getLayoutDimension(7, ivProgressLp.height)
            header.return_ = ta.getInt(8, header.return_)
            header.break_ =
                y5.v_2.this_[ta.getInt(1, header.break_.if_)]
            // A custom drawable from attributes wins; a built-in one is made only if the view has
            // none, tinted -0x99999a.
            if (ta.hasValue(2)) {
                ivArrow.setImageDrawable(ta.getDrawable(2))
            } else {
                if (ivArrow.getDrawable() == null) {
                    val arrowDrawable = C5.l_2()
                    header.throw_ = arrowDrawable
                    arrowDrawable.if_(-0x99999a)
                    ivArrow.setImageDrawable(arrowDrawable)
                }
            }
            if (ta.hasValue(5)) {
                ivProgress.setImageDrawable(ta.getDrawable(5))
            } else {
                if (ivProgress.getDrawable() == null) {
                    val progressDrawable =
                        C5.ly_2()
                    header.while_ = progressDrawable
                    progressDrawable.if_(-0x99999a)
                    ivProgress.setImageDrawable(progressDrawable)
                }
            }
            if (ta.hasValue(17)) {
                header.class_
                    .setTextSize(
                        0,
                        ta.getDimensionPixelSize(
                            17, E5.l_2.new_(16.0f)
                        ).toFloat()
                    )
            }
            if (ta.hasValue(9)) {
                val color = ta.getColor(9, 0)
                header.native_ = true
                header.public_ = color
                header.super_?.d(header, color)
            }
            if (ta.hasValue(0)) {
                header.catch_(
                    ta.getColor(
                        0, 0
                    )
                )
            }
            // Each status text falls back to the app's string resource when the attribute is
            // missing.
            if (ta.hasValue(14)) {
                header.default_ = ta.getString(14)
            } else {
                header.default_ = context.getString(R.string.srl_header_pulling)
            }
            if (ta.hasValue(16)) {
                header.extends_ = ta.getString(16)
            } else {
                header.extends_ = context.getString(R.string.srl_header_refreshing)
            }
            if (ta.hasValue(12)) {
                header.finally_ = ta.getString(12)
            } else {
                header.finally_ = context.getString(R.string.srl_header_release)
            }
            if (ta.hasValue(15)) {
                header.package_ = ta.getString(15)
            } else {
                header.package_ = context.getString(R.string.srl_header_finish)
            }
            if (ta.hasValue(11)) {
                header.private_ = ta.getString(11)
            } else {
                header.private_ = context.getString(R.string.srl_header_loading)
            }
            if (ta.hasValue(10)) {
                header.abstract_ = ta.getString(10)
            } else {
                header.abstract_ = context.getString(R.string.srl_header_update)
            }
            if (ta.hasValue(13)) {
                header.continue_ = ta.getString(13)
            } else {
                header.continue_ = context.getString(R.string.srl_header_secondary)
            }
            // Recycled only after the last attribute read; reading from ta after this is not
            // allowed.
            ta.recycle()
            ivProgress.animate().setInterpolator(null)
            header.class_.text =
                if (header.isInEditMode()) header.finally_ else header.default_
            // Edit mode shows the release text with the progress image; otherwise the pulling text
            // with the arrow.
            if (header.isInEditMode()) {
                ivArrow.visibility = View.GONE
            } else {
                ivProgress.visibility = View.GONE
            }
            header
        }
        // 设置下拉刷新
        refresh.default_(header)

        // 刷新/加载监听
        refresh.q = this
        refresh.r = this

        // The final assignment makes transient_ false no matter what the line before computes.
        refresh.transient_ = refresh.transient_ || !refresh.p
        refresh.p = true
        refresh.transient_ = false
    }

    /**
     * 下拉刷新回调
     */
    final override fun onRefresh(refresh: ja) {
        vm.launchLoad()
    }

    /**
     * 上拉加载回调
     */
    final override fun onLoadMore(refresh: ja) {
        // The page index is raised before loading so the next page is requested.
        vm.pageIndex++
        val loader = PageLoader(vm, false, null)
        vm.loadPage(loader)
    }
}
