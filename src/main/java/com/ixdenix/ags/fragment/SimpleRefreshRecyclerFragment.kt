/*
 * Adds pull-to-refresh and load-more on a SmartRefreshLayout to the paged list base.
 * createViewModel, final here, takes the view model from newViewModel, keeps it in this class's
 * own vm and observes its results. setupRefreshLayout installs a footer, a hand-built header and
 * this fragment as both listeners. A pull calls vm.launchLoad, a load-more raises vm.pageIndex and
 * loads that page, and onListChanged closes both spinners and decides whether more pages may load.
 */
package com.ixdenix.ags.fragment

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.blocks.PagedViewModel
import com.ixdenix.ags.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.internal.ArrowDrawable
import com.scwang.smartrefresh.layout.internal.ProgressDrawable
import com.scwang.smartrefresh.layout.util.SmartUtil
import app.ui.events.ObserverWrapper
import app.log2.PageLoader
import device.tools.DispatchLambda
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 简单的下拉刷新 + 上拉加载 Fragment
 */
abstract class SimpleRefreshRecyclerFragment<T : Any?, VH : RecyclerView.ViewHolder> :
    SimpleRecyclerFragment<T, VH>(0), OnRefreshListener, OnLoadMoreListener {
    /**
     * Uses this class's vm, which is set only in createViewModel, called from setupList, so
     * refreshData, reloadData and loadData fail before setupList has run.
     */
    fun refreshData() {
        vm.launchLoad()
    }

    /** [refreshData] under the name a list screen reloads by; a screen may override it. */
    open fun reloadData() = refreshData()

    /** [refreshData] under the name the list screens call it by. */
    fun loadData() = refreshData()

    lateinit var refresh: SmartRefreshLayout
    /**
     * Private and separate from the base class's vm, but both hold the same object once setupList
     * stores the value this createViewModel returns.
     */
    private lateinit var vm: PagedViewModel<*>

    abstract fun newViewModel(): PagedViewModel<*>

    final override fun createViewModel(): PagedViewModel<*> {
        vm = newViewModel()
        // Observed with the fragment itself as lifecycle owner, not its view, so the observer
        // lasts for the fragment's whole life.
        vm.resultLiveData
            .observe(this, ObserverWrapper(DispatchLambda(15, this), 0))
        return vm
    }

    /**
     * 监听数据列表变化 - 更新刷新状态
     */
    override fun onListChanged(size: Int) {
        // Needs refresh to be set already by setupRefreshLayout, and both spinners are finished
        // before load-more is reconsidered.
        refresh.finishRefresh()
        refresh.finishLoadMore()
        // Load-more stays on only while size exceeds the adapter's item count: with size 45 and 20
        // items it stays enabled, and with 20 and 20 it is turned off. mManualLoadMore marks the
        // setting as made by hand.
        val hasMore = size > adapter.items.size
        refresh.mManualLoadMore = true
        refresh.mEnableLoadMore = hasMore
    }

    /**
     * 初始化刷新布局
     */
    fun setupRefreshLayout(layout: SmartRefreshLayout) {
        refresh = layout
        // 设置上拉加载
        layout.setRefreshFooter(ClassicsFooter(requireContext()))
        // 构建下拉刷新头部
        val header = run {
            val context = requireContext()
            val header = ClassicsHeader(context).apply { mEnableLastTime = false }
            View.inflate(context, R.layout.rv_ph, header)
            header.mArrowView = header.findViewById<View>(R.id.arrow) as ImageView
            header.mProgressView = header.findViewById<View>(R.id.progress) as ImageView
            header.mTitleText = header.findViewById<View>(R.id.text) as TextView
            // With a null attribute set, only the theme supplies values, and each read passes the
            // current value as its fallback, so unset indices leave the header as inflated.
            val ta = context.obtainStyledAttributes(
                null,
                com.scwang.smartrefresh.layout.R.styleable.ClassicsHeader
            )
            val ivArrow = header.mArrowView
            val ivProgress = header.mProgressView
            val ivArrowLp = ivArrow.getLayoutParams() as RelativeLayout.LayoutParams
            val ivProgressLp =
                ivProgress.getLayoutParams() as RelativeLayout.LayoutParams
            ivArrowLp.rightMargin = ta.getDimensionPixelSize(
                4,
                SmartUtil.dp2px(20.0f)
            )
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
            // Index 7 is read after 3 and 6, so when it is present it sets the size of both the
            // arrow and the progress view.
            ivArrowLp.width =
                ta.getLayoutDimension(7, ivArrowLp.width)
            ivArrowLp.height =
                ta.getLayoutDimension(7, ivArrowLp.height)
            ivProgressLp.width =
                ta.getLayoutDimension(7, ivProgressLp.width)
            ivProgressLp.height =
                ta.getLayoutDimension(7, ivProgressLp.height)
            header.mFinishDuration = ta.getInt(8, header.mFinishDuration)
            // The stored int picks an entry of SpinnerStyle.values, and its default is the current
            // style's ordinal, which keeps the current style.
            header.mSpinnerStyle =
                SpinnerStyle.values[ta.getInt(1, header.mSpinnerStyle.ordinal)]
            // A fallback drawable, here and for the progress view, is created only when neither
            // the theme nor the inflated layout gave the view an image.
            if (ta.hasValue(2)) {
                ivArrow.setImageDrawable(ta.getDrawable(2))
            } else {
                if (ivArrow.getDrawable() == null) {
                    val arrowDrawable = ArrowDrawable()
                    header.mArrowDrawable = arrowDrawable
                    arrowDrawable.setColor(-0x99999a)
                    ivArrow.setImageDrawable(arrowDrawable)
                }
            }
            if (ta.hasValue(5)) {
                ivProgress.setImageDrawable(ta.getDrawable(5))
            } else {
                if (ivProgress.getDrawable() == null) {
                    val progressDrawable =
                        ProgressDrawable()
                    header.mProgressDrawable = progressDrawable
                    progressDrawable.setColor(-0x99999a)
                    ivProgress.setImageDrawable(progressDrawable)
                }
            }
            if (ta.hasValue(17)) {
                header.mTitleText
                    .setTextSize(
                        0,
                        ta.getDimensionPixelSize(
                            17, SmartUtil.dp2px(16.0f)
                        ).toFloat()
                    )
            }
            // A primary colour also sets mSetPrimaryColor and asks the refresh kernel, when one is
            // attached, to redraw the background.
            if (ta.hasValue(9)) {
                val color = ta.getColor(9, 0)
                header.mSetPrimaryColor = true
                header.mBackgroundColor = color
                header.mRefreshKernel?.requestDrawBackgroundFor(header, color)
            }
            if (ta.hasValue(0)) {
                header.setAccentColor(
                    ta.getColor(
                        0, 0
                    )
                )
            }
            // Each of the seven texts takes the theme's string when present, otherwise the
            // matching srl_header_* string resource.
            if (ta.hasValue(14)) {
                header.mTextPulling = ta.getString(14)
            } else {
                header.mTextPulling = context.getString(R.string.srl_header_pulling)
            }
            if (ta.hasValue(16)) {
                header.mTextRefreshing = ta.getString(16)
            } else {
                header.mTextRefreshing = context.getString(R.string.srl_header_refreshing)
            }
            if (ta.hasValue(12)) {
                header.mTextRelease = ta.getString(12)
            } else {
                header.mTextRelease = context.getString(R.string.srl_header_release)
            }
            if (ta.hasValue(15)) {
                header.mTextFinish = ta.getString(15)
            } else {
                header.mTextFinish = context.getString(R.string.srl_header_finish)
            }
            if (ta.hasValue(11)) {
                header.mTextLoading = ta.getString(11)
            } else {
                header.mTextLoading = context.getString(R.string.srl_header_loading)
            }
            if (ta.hasValue(10)) {
                header.mTextUpdate = ta.getString(10)
            } else {
                header.mTextUpdate = context.getString(R.string.srl_header_update)
            }
            if (ta.hasValue(13)) {
                header.mTextSecondary = ta.getString(13)
            } else {
                header.mTextSecondary = context.getString(R.string.srl_header_secondary)
            }
            // recycle comes only after the last read, since a TypedArray must not be used once
            // recycled.
            ta.recycle()
            ivProgress.animate().setInterpolator(null)
            // In the layout editor the header shows the release text with the arrow hidden, and at
            // run time it shows the pulling text with the progress view hidden.
            header.mTitleText.text =
                if (header.isInEditMode()) header.mTextRelease else header.mTextPulling
            if (header.isInEditMode()) {
                ivArrow.visibility = View.GONE
            } else {
                ivProgress.visibility = View.GONE
            }
            header
        }
        // 设置下拉刷新
        refresh.setRefreshHeader(header)

        // 刷新/加载监听
        refresh.mRefreshListener = this
        // This fragment answers both callbacks, and onRefresh and onLoadMore are final, so
        // subclasses cannot change how a pull or load-more is handled.
        refresh.mLoadMoreListener = this

        // The final assignment makes mEnableLoadMore false no matter what the line before computes.
        refresh.mEnableLoadMore = refresh.mEnableLoadMore || !refresh.mManualLoadMore
        refresh.mManualLoadMore = true
        refresh.mEnableLoadMore = false
    }

    /**
     * 下拉刷新回调
     */
    final override fun onRefresh(refresh: RefreshLayout) {
        // A pull reloads through launchLoad, the same call refreshData makes.
        vm.launchLoad()
    }

    /**
     * 上拉加载回调
     */
    final override fun onLoadMore(refresh: RefreshLayout) {
        // The page number is raised before the loader is built, so from pageIndex 1 the request is
        // for page 2. Nothing here lowers it again.
        vm.pageIndex++
        val loader = PageLoader(vm, false, null)
        vm.loadPage(loader)
    }
}
