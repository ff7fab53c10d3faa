/*
 * Adapts one wrapped object to several unrelated interfaces: refresh-layout kernel, supertype
 * walker, paging hints, profile-install callback, lookup resolver, USB driver probing, emoji load
 * state and a descriptor visitor and copy builder. Nearly every method casts `wrapped` to the one
 * type it needs, so an instance only serves the methods that match the object it was built with,
 * and any other call fails at the cast. The kernel methods drive a SmartRefreshLayout:
 * `moveContent` records the new spinner offset, picks a drag state through the layout's kernel,
 * and moves content, header and footer. `applyState` turns a requested state into either a main or
 * a vice state. The copy-builder setters record nothing, so `build` hands back `wrapped`
 * unchanged.
 */
package app.refresh

import android.animation.ValueAnimator
import android.graphics.Paint
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.util.Log
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import androidx.profileinstaller.ProfileInstallReceiver
import app.annotations.Annotations
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshInternal
import com.scwang.smartrefresh.layout.api.RefreshKernel
import callables.DeclarationContainer
import callables.FunctionImpl
import callables.MutableProperty0
import callables.MutableProperty1
import callables.MutableProperty2
import callables.Property0
import callables.Property1
import callables.Property2
import callbacks.LoadCallback
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import common.Component
import compat.ApiCompat
import app.drawable.RefreshComponentBase as InternalAbstract
import com.scwang.smartrefresh.layout.constant.RefreshState
import flags.AccessMode
import com.scwang.smartrefresh.layout.api.RefreshContent
import declarations.ConstructorDeclaration
import declarations.GetterDeclaration
import declarations.ModuleDeclaration
import declarations.PackageDeclaration
import app.descriptors.PropertyDeclaration
import declarations.ReceiverDeclaration
import declarations.SetterDeclaration
import declarations.TypeAliasDeclaration
import declarations.TypeParameterDeclaration
import declarations.ValueParameterDeclaration
import declarations.VariableDeclaration
import descriptors.ClassDescriptor
import descriptors.ClassifierDescriptor
import descriptors.CopyBuilder
import descriptors.DescriptorVisibility
import descriptors.DescriptorVisitor
import app.dispatch2.FunctionDescriptor
import androidx.emoji2.text.EmojiCompat as EmojiLoader
import errors.ErrorFunction
import flows.HintFlow
import graph.NeighborProvider
import hints.HintState
import java.io.Serializable
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.HashSet
import java.util.Optional
import java.util.WeakHashMap
import key.LookupKey
import model.ClassNode
import names.Name
import paging.AbortFlowException
import paging.AccessHint
import paging.CollectBlock
import paging.FetcherSnapshot
import paging.HintHolder
import app.coroutine.LoadType
import paging.ViewportHint
import profile.InstallCallback
import runtime.MutableValueState
import runtime.StatePolicies
import runtime.ValueState
import runtime.mutableValueOf
import scripts.ScriptDeclaration
import com.galbedex.rcsdk.comm.usbserial.driver.UsbSerialDriver
import sources.FlowSource
import stable.FixedState
import app.errors.ReflectionError
import support.withScope
import app.lambdas.IndexedLambda
import threads.WorkerThread
import reflect.kotlintypes.KotlinType
import app.database.FieldBuilder as ProbeTable
import walker.SupertypeWalker

/**
 * Each override reads `wrapped` as a different type, so which interfaces actually work depends on
 * the constructor used; calling an unmatched method throws at the cast instead of returning a
 * default.
 */
class RefreshVisitor : Resolver, CopyBuilder, NeighborProvider, DescriptorVisitor, InstallCallback, Component, RefreshKernel {
    /**
     * The only state of the class; constructors fill it, and because it is a public var it can
     * also be replaced from outside, which changes what every cast below sees.
     */
    var wrapped: Any? = null

    constructor(wrapped: Any?) {
        this.wrapped = wrapped
    }

    /**
     * Used by the descriptor visitor path, where `visitFunction` and `visitProperty` cast
     * `wrapped` back to DeclarationContainer.
     */
    constructor(container: DeclarationContainer) {
        this.wrapped = container
    }

    /**
     * Chooses the wrapped object from the code; any code other than 12, 13, 19 or 20 falls into
     * the version-dependent ApiCompat branch rather than failing.
     */
    constructor(kind: Int) {
        when (kind) {
            12 -> {
                wrapped = WeakHashMap<Any, Any>()
            }
            13 -> {
                // The HintState is given this instance, and `hintsFor` later casts `wrapped` back
                // to HintState to reach its prepend and append holders.
                wrapped = HintState(this)
            }
            19 -> {
                // `wrapped` is assigned before `start()` so the thread, which was handed this
                // instance, can already read it once it runs.
                val thread: Thread = WorkerThread(this)
                wrapped = thread
                thread.start()
            }
            20 -> {
                val set = HashSet<Any>()
                wrapped = set
            }
            else -> {
                // Devices at API level 28 or higher get ApiCompat(17) and older ones
                // ApiCompat(18).
                wrapped = if (Build.VERSION.SDK_INT >= 28) ApiCompat(17) else ApiCompat(18)
            }
        }
    }

    /**
     * Leaves `wrapped` null, so every cast of it to a non-null type throws until something assigns
     * it.
     */
    constructor()

    /**
     * Casts on each read; there is no cached layout.
     */
    val refreshLayout: SmartRefreshLayout
        get() = wrapped as SmartRefreshLayout

    /**
     * Passes the target, the delay argument 0 and the layout's rebound interpolator and duration
     * to `animSpinner`, and returns the animator that call produces. `applyState` uses it to bring
     * a nonzero spinner back to 0.
     */
    override fun animateTo(spinner: Int): ValueAnimator {
        val outer = wrapped as SmartRefreshLayout
        return outer.animSpinner(spinner, 0, outer.mReboundInterpolator, outer.mReboundDuration)
    }

    /**
     * Branches on the ordinal of the requested state. The common rule is that a state becomes the
     * main state through `notifyStateChanged` only when the layout is not already opening and
     * refresh or load-more is enabled; otherwise it is kept only as the vice state through
     * `setViceState`. Ordinals without a branch do nothing.
     */
    override fun applyState(state: RefreshState) {
        val outer = wrapped as SmartRefreshLayout
        when (state.ordinal) {
            // With the spinner at 0 and a state other than None, the state switches right away.
            // With a nonzero spinner it animates back to 0 instead of switching. If the state is
            // already None and the spinner is 0, nothing happens.
            0 -> {
                val none = RefreshState.None
                if (outer.mState != none && outer.mSpinner == 0) {
                    outer.notifyStateChanged(none)
                } else if (outer.mSpinner != 0) {
                    animateTo(0)
                }
            }
            1 -> {
                if (!outer.mState.isOpening && outer.isEnableRefreshOrLoadMore(outer.mEnableRefresh)) {
                    outer.notifyStateChanged(RefreshState.PullDownToRefresh)
                } else {
                    outer.setViceState(RefreshState.PullDownToRefresh)
                }
            }
            // The flag test `(!a || !b || !c)` fails only when no-more-data is set, is effective
            // and the footer follows, all three at once. In that case the pull-up is kept as vice
            // state only. The early return stops the vice state from also being set after a
            // successful switch.
            2 -> {
                if (outer.isEnableRefreshOrLoadMore(outer.mEnableLoadMore)) {
                    val current = outer.mState
                    if (!current.isOpening && !current.isFinishing
                        && (!outer.mFooterNoMoreData || !outer.mFooterNoMoreDataEffective || !outer.mEnableFooterFollowWhenNoMoreData)
                    ) {
                        outer.notifyStateChanged(RefreshState.PullUpToLoad)
                        return
                    }
                }
                outer.setViceState(RefreshState.PullUpToLoad)
            }
            // After announcing the cancel it re-applies None at once, which either settles the
            // state or animates a nonzero spinner back to 0.
            3 -> {
                if (!outer.mState.isOpening && outer.isEnableRefreshOrLoadMore(outer.mEnableRefresh)) {
                    outer.notifyStateChanged(RefreshState.PullDownCanceled)
                    applyState(RefreshState.None)
                } else {
                    outer.setViceState(RefreshState.PullDownCanceled)
                }
            }
            // Unlike the pull-up branch, this one does not check whether the current state is
            // finishing before switching.
            4 -> {
                if (outer.isEnableRefreshOrLoadMore(outer.mEnableLoadMore) && !outer.mState.isOpening
                    && (!outer.mFooterNoMoreData || !outer.mFooterNoMoreDataEffective || !outer.mEnableFooterFollowWhenNoMoreData)
                ) {
                    outer.notifyStateChanged(RefreshState.PullUpCanceled)
                    applyState(RefreshState.None)
                } else {
                    outer.setViceState(RefreshState.PullUpCanceled)
                }
            }
            5 -> {
                if (!outer.mState.isOpening && outer.isEnableRefreshOrLoadMore(outer.mEnableRefresh)) {
                    outer.notifyStateChanged(RefreshState.ReleaseToRefresh)
                } else {
                    outer.setViceState(RefreshState.ReleaseToRefresh)
                }
            }
            6 -> {
                if (outer.isEnableRefreshOrLoadMore(outer.mEnableLoadMore)) {
                    val current = outer.mState
                    if (!current.isOpening && !current.isFinishing
                        && (!outer.mFooterNoMoreData || !outer.mFooterNoMoreDataEffective || !outer.mEnableFooterFollowWhenNoMoreData)
                    ) {
                        outer.notifyStateChanged(RefreshState.ReleaseToLoad)
                        return
                    }
                }
                outer.setViceState(RefreshState.ReleaseToLoad)
            }
            7 -> {
                if (!outer.mState.isOpening && outer.isEnableRefreshOrLoadMore(outer.mEnableRefresh)) {
                    outer.notifyStateChanged(RefreshState.ReleaseToTwoLevel)
                } else {
                    outer.setViceState(RefreshState.ReleaseToTwoLevel)
                }
            }
            // Applied with no enabled or opening check.
            8 -> {
                outer.notifyStateChanged(RefreshState.TwoLevelReleased)
            }
            9 -> {
                if (!outer.mState.isOpening && outer.isEnableRefreshOrLoadMore(outer.mEnableRefresh)) {
                    outer.notifyStateChanged(RefreshState.RefreshReleased)
                } else {
                    outer.setViceState(RefreshState.RefreshReleased)
                }
            }
            10 -> {
                if (!outer.mState.isOpening && outer.isEnableRefreshOrLoadMore(outer.mEnableLoadMore)) {
                    outer.notifyStateChanged(RefreshState.LoadReleased)
                } else {
                    outer.setViceState(RefreshState.LoadReleased)
                }
            }
            // Refreshing and loading go through the layout's own setters with `true` rather than
            // through `notifyStateChanged`.
            11 -> {
                outer.setStateRefreshing(true)
            }
            12 -> {
                outer.setStateLoading(true)
            }
            13 -> {
                outer.notifyStateChanged(RefreshState.TwoLevel)
            }
            // A refresh-finish request is dropped unless the layout is currently Refreshing; the
            // load-finish branch below does the same for Loading.
            14 -> {
                if (outer.mState == RefreshState.Refreshing) {
                    outer.notifyStateChanged(RefreshState.RefreshFinish)
                }
            }
            15 -> {
                if (outer.mState == RefreshState.Loading) {
                    outer.notifyStateChanged(RefreshState.LoadFinish)
                }
            }
            16 -> {
                outer.notifyStateChanged(RefreshState.TwoLevelFinish)
            }
        }
    }

    /**
     * Treats `current` as a ClassDescriptor and maps each direct supertype to the walker's
     * ClassNode for its original descriptor. A supertype is skipped when its declaration is
     * missing or not a class, or when the walker returns null. For example, with supertypes A (a
     * class) and T (not a class), the result holds only A's node.
     */
    override fun asIterable(current: Any?): Iterable<*> {
        val classifier: ClassifierDescriptor = current as ClassDescriptor
        val owner = wrapped as SupertypeWalker
        val supertypes: Collection<KotlinType> = classifier.typeConstructor().supertypes()
        val list = ArrayList<ClassNode>()
        for (supertype in supertypes) {
            val declared: ClassifierDescriptor? = supertype.type().declarationDescriptor()
            var node: ClassNode? = null
            val original: ClassifierDescriptor? = declared?.original()
            val classDescriptor: ClassDescriptor? = original as? ClassDescriptor
            if (classDescriptor != null) {
                node = owner.classOf(classDescriptor)
            }
            if (node != null) {
                list.add(node)
            }
        }
        return list
    }

    /**
     * Ordinal 1 selects the prepend hint flow and 2 the append flow. Any other load type throws,
     * so a caller must never ask for hints on the remaining type.
     */
    fun hintsFor(hintMode: LoadType): HintFlow {
        val state = wrapped as HintState
        when (hintMode.ordinal) {
            1 -> {
                return (state.prependHint as HintHolder).flow
            }
            2 -> {
                return (state.appendHint as HintHolder).flow
            }
            else -> throw IllegalArgumentException("invalid load type for hints")
        }
    }

    /**
     * Only logs; it changes no state and does not touch the receiver.
     */
    override fun onCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Maps the result code to a name for logging. Codes with no branch, such as 9, log an empty
     * message. Codes 6, 7 and 8 are logged as errors with `data` cast to Throwable, so for those
     * codes `data` must be a Throwable or null. The code is forwarded to the receiver in every
     * case.
     */
    override fun onInstallResult(resultCode: Int, data: Serializable?) {
        val message: String
        when (resultCode) {
            1 -> {
                message = "RESULT_INSTALL_SUCCESS"
            }
            2 -> {
                message = "RESULT_ALREADY_INSTALLED"
            }
            3 -> {
                message = "RESULT_UNSUPPORTED_ART_VERSION"
            }
            4 -> {
                message = "RESULT_NOT_WRITABLE"
            }
            5 -> {
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            }
            6 -> {
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND"
            }
            7 -> {
                message = "RESULT_IO_EXCEPTION"
            }
            8 -> {
                message = "RESULT_PARSE_EXCEPTION"
            }
            10 -> {
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            }
            11 -> {
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS"
            }
            else -> {
                message = ""
            }
        }
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", message, data as Throwable?)
        } else {
            Log.d("ProfileInstaller", message)
        }
        (wrapped as ProfileInstallReceiver).setResultCode(resultCode)
    }

    /**
     * The key must be a LookupKey. The delegate's result is wrapped in an Optional, so a null
     * lookup comes back as an empty Optional and this method never returns null.
     */
    override fun resolve(key: Any?): Any? {
        val lookupKey = key as LookupKey
        return Optional.ofNullable((wrapped as Resolver).resolve(lookupKey))
    }

    /**
     * Runs the collect block inside `withScope`; the abort handling below means only this
     * collector's own abort ends the load quietly.
     */
    suspend fun loadSuspend(index: Int, source: FlowSource) {
        try {
            withScope(CollectBlock(this, index, source, null))
        } catch (e: AbortFlowException) {
            // Only swallow the abort raised for this collector
            if (e.owner !== this) {
                throw e
            }
        }
    }

    /**
     * Moves the spinner to `target` (positive is the header side, negative the footer side). It
     * updates the drag state when `touch` is set, translates the content, then updates header and
     * footer views and their callbacks.
     */
    override fun moveContent(target: Int, touch: Boolean) {
        val outer = wrapped as SmartRefreshLayout
        // An unchanged spinner is a no-op unless the header or footer supports horizontal drag,
        // since those still need `onHorizontalDrag` for a new touch x further down.
        if (outer.mSpinner == target) {
            val header: RefreshInternal? = outer.mRefreshHeader
            if (header == null || !header.isSupportHorizontalDrag()) {
                val footer: RefreshFooter? = outer.mRefreshFooter
                if (footer == null || !(footer as InternalAbstract).isSupportHorizontalDrag()) {
                    return
                }
            }
        }
        // The old offset is kept so later steps can tell whether the spinner crossed zero or
        // changed at all.
        val previous = outer.mSpinner
        outer.mSpinner = target
        // State follows position while dragging or opening. For example, with header height 100
        // and trigger rate 1.0, target 120 gives ReleaseToRefresh and 50 gives PullDownToRefresh.
        // With footer height 100 and rate 1.0, -120 gives ReleaseToLoad and -50 gives PullUpToLoad
        // when more data exists. Target 0 changes nothing.
        if (touch) {
            val viceState = outer.mViceState
            if (viceState.isDragging || viceState.isOpening) {
                if (target > outer.mHeaderHeight * outer.mHeaderTriggerRate) {
                    // Does not downgrade a pending two-level release to an ordinary release.
                    if (outer.mState != RefreshState.ReleaseToTwoLevel) {
                        outer.mKernel.applyState(RefreshState.ReleaseToRefresh)
                    }
                } else if (-target > outer.mFooterHeight * outer.mFooterTriggerRate && !outer.mFooterNoMoreData) {
                    outer.mKernel.applyState(RefreshState.ReleaseToLoad)
                } else if (target < 0 && !outer.mFooterNoMoreData) {
                    outer.mKernel.applyState(RefreshState.PullUpToLoad)
                } else if (target > 0) {
                    outer.mKernel.applyState(RefreshState.PullDownToRefresh)
                }
            }
        }
        // `spinner` is the content offset. It stays 0 unless the header or footer side is set to
        // translate content.
        val content: RefreshContent? = outer.mRefreshContent
        val translate = AccessMode.READ
        if (content != null) {
            var spinner = 0
            var moved = false
            if (target >= 0) {
                val header: RefreshHeader? = outer.mRefreshHeader
                if (header != null) {
                    if (outer.isEnableTranslationContent(outer.mEnableHeaderTranslationContent, header)) {
                        spinner = target
                        moved = true
                    } else if (previous < 0) {
                        moved = true
                    }
                }
            }
            if (target <= 0) {
                val footer: RefreshFooter? = outer.mRefreshFooter
                if (footer != null) {
                    if (outer.isEnableTranslationContent(outer.mEnableFooterTranslationContent, footer)) {
                        spinner = target
                        moved = true
                    } else if (previous > 0) {
                        spinner = 0
                        moved = true
                    }
                }
            }
            if (moved) {
                content.moveSpinner(spinner, outer.mHeaderTranslationViewId, outer.mFooterTranslationViewId)
                // In the no-more-data case where the footer follows the content, a footer whose
                // style is the `translate` value is shifted by the content offset, clamped so it
                // is never negative.
                if (outer.mFooterNoMoreData && outer.mEnableFooterFollowWhenNoMoreData && outer.mFooterNoMoreDataEffective) {
                    val footer: RefreshFooter? = outer.mRefreshFooter
                    if (footer != null && (footer as InternalAbstract).spinnerStyle === translate
                        && outer.isEnableRefreshOrLoadMore(outer.mEnableLoadMore)
                    ) {
                        (outer.mRefreshFooter as InternalAbstract).view.translationY = Math.max(0, spinner).toFloat()
                    }
                }
                // The layout is redrawn only if it paints a header or footer background (a clipped
                // fixed-behind view or a nonzero colour) on a side that is visible now or was
                // visible before this move.
                val fixedBehind = AccessMode.WRITE
                val headerFixed = outer.mEnableClipHeaderWhenFixedBehind && outer.mRefreshHeader != null
                        && (outer.mRefreshHeader as InternalAbstract).spinnerStyle === fixedBehind
                val drawHeader = headerFixed || outer.mHeaderBackgroundColor != 0
                val footerFixed = outer.mEnableClipFooterWhenFixedBehind && outer.mRefreshFooter != null
                        && (outer.mRefreshFooter as InternalAbstract).spinnerStyle === fixedBehind
                val drawFooter = footerFixed || outer.mFooterBackgroundColor != 0
                if (drawHeader && (spinner >= 0 || previous > 0) || drawFooter && (spinner <= 0 || previous < 0)) {
                    outer.invalidate()
                }
            }
        }
        // Runs while the spinner is on the header side or has just left it, so the header also
        // receives the final move back to 0.
        if ((target >= 0 || previous > 0) && outer.mRefreshHeader != null) {
            val offset = Math.max(target, 0)
            val headerHeight = outer.mHeaderHeight
            val maxDragHeight = (headerHeight * outer.mHeaderMaxDragRate).toInt()
            // Divides by 1 when the header height is 0 to avoid dividing by zero. For example,
            // height 100 and target 150 give offset 150 and percent 1.5; maxDragHeight is height
            // times the drag rate, truncated.
            val percent = offset * 1.0f / (if (headerHeight == 0) 1 else headerHeight)
            // A refresh that is finishing without touch still updates the header, so the closing
            // animation moves it even if refresh is disabled.
            if (outer.isEnableRefreshOrLoadMore(outer.mEnableRefresh) || outer.mState == RefreshState.RefreshFinish && !touch) {
                // Header views and `onMoving` are updated only when the offset actually changed;
                // horizontal drag below is reported regardless.
                if (previous != outer.mSpinner) {
                    if ((outer.mRefreshHeader as InternalAbstract).spinnerStyle === translate) {
                        (outer.mRefreshHeader as InternalAbstract).view.translationY = outer.mSpinner.toFloat()
                        // A painted header background has to be redrawn here because the content
                        // does not move with the header.
                        if (outer.mHeaderBackgroundColor != 0 && outer.mPaint != null
                            && !outer.isEnableTranslationContent(outer.mEnableHeaderTranslationContent, outer.mRefreshHeader)
                        ) {
                            outer.invalidate()
                        }
                    } else if ((outer.mRefreshHeader as InternalAbstract).spinnerStyle.persistent) {
                        val view: View = (outer.mRefreshHeader as InternalAbstract).view
                        val layoutParams = view.layoutParams
                        val params: ViewGroup.MarginLayoutParams = if (layoutParams is ViewGroup.MarginLayoutParams) {
                            layoutParams
                        } else {
                            // Views without margin params fall back to the layout's shared default
                            // params.
                            SmartRefreshLayout.sDefaultMarginLP
                        }
                        view.measure(
                            View.MeasureSpec.makeMeasureSpec(view.measuredWidth, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(
                                Math.max(outer.mSpinner - params.bottomMargin - params.topMargin, 0),
                                View.MeasureSpec.EXACTLY
                            )
                        )
                        val leftMargin = params.leftMargin
                        val top = params.topMargin + outer.mHeaderInsetStart
                        view.layout(leftMargin, top, view.measuredWidth + leftMargin, view.measuredHeight + top)
                    }
                    outer.mRefreshHeader.onMoving(touch, percent, offset, headerHeight, maxDragHeight)
                }
                if (touch && outer.mRefreshHeader.isSupportHorizontalDrag()) {
                    val offsetX = outer.mLastTouchX.toInt()
                    val width = outer.width
                    // Touch x as a share of the width, with a width of 0 treated as 1. For
                    // example, x 270 in a width of 1080 gives 0.25.
                    val percentX = outer.mLastTouchX / (if (width == 0) 1 else width)
                    outer.mRefreshHeader.onHorizontalDrag(offsetX, percentX, width)
                }
            }
        }
        // Mirror of the header block for the footer side, using a positive offset. For example,
        // target -60 gives offset 60.
        if ((target <= 0 || previous < 0) && outer.mRefreshFooter != null) {
            val offset = -Math.min(target, 0)
            val footerHeight = outer.mFooterHeight
            val maxDragHeight = (footerHeight * outer.mFooterMaxDragRate).toInt()
            val percent = offset * 1.0f / (if (footerHeight == 0) 1 else footerHeight)
            if (outer.isEnableRefreshOrLoadMore(outer.mEnableLoadMore) || outer.mState == RefreshState.LoadFinish && !touch) {
                if (previous != outer.mSpinner) {
                    if ((outer.mRefreshFooter as InternalAbstract).spinnerStyle === translate) {
                        (outer.mRefreshFooter as InternalAbstract).view.translationY = outer.mSpinner.toFloat()
                        if (outer.mFooterBackgroundColor != 0 && outer.mPaint != null
                            && !outer.isEnableTranslationContent(outer.mEnableFooterTranslationContent, outer.mRefreshFooter)
                        ) {
                            outer.invalidate()
                        }
                    } else if ((outer.mRefreshFooter as InternalAbstract).spinnerStyle.persistent) {
                        val view: View = (outer.mRefreshFooter as InternalAbstract).view
                        val layoutParams = view.layoutParams
                        val params: ViewGroup.MarginLayoutParams = if (layoutParams is ViewGroup.MarginLayoutParams) {
                            layoutParams
                        } else {
                            SmartRefreshLayout.sDefaultMarginLP
                        }
                        view.measure(
                            View.MeasureSpec.makeMeasureSpec(view.measuredWidth, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(
                                Math.max(-outer.mSpinner - params.bottomMargin - params.topMargin, 0),
                                View.MeasureSpec.EXACTLY
                            )
                        )
                        val leftMargin = params.leftMargin
                        val topMargin = params.topMargin
                        // The footer is bottom-anchored: its bottom edge is the layout's measured
                        // height plus the top margin minus the footer inset, and its top is that
                        // bottom minus the measured height.
                        val bottom = outer.measuredHeight + topMargin - outer.mFooterInsetStart
                        view.layout(leftMargin, bottom - view.measuredHeight, view.measuredWidth + leftMargin, bottom)
                    }
                    (outer.mRefreshFooter as InternalAbstract).onMoving(touch, percent, offset, footerHeight, maxDragHeight)
                }
                if (touch && (outer.mRefreshFooter as InternalAbstract).isSupportHorizontalDrag()) {
                    val offsetX = outer.mLastTouchX.toInt()
                    val width = outer.width
                    val percentX = outer.mLastTouchX / (if (width == 0) 1 else width)
                    (outer.mRefreshFooter as InternalAbstract).onHorizontalDrag(offsetX, percentX, width)
                }
            }
        }
    }

    /**
     * The Paint is created lazily, and only for a nonzero colour; it is kept afterwards even if
     * the colour returns to 0. A component that is neither the current header nor the current
     * footer is ignored.
     */
    fun setPaintFor(component: InternalAbstract, color: Int) {
        val outer = wrapped as SmartRefreshLayout
        if (outer.mPaint == null && color != 0) {
            outer.mPaint = Paint()
        }
        if (component == outer.mRefreshHeader) {
            outer.mHeaderBackgroundColor = color
        } else if (component == outer.mRefreshFooter) {
            outer.mFooterBackgroundColor = color
        }
    }

    /**
     * For each attached device, the vendor and product id pair is looked up in the probe table,
     * and the matching class is built through its public UsbDevice constructor. Devices without an
     * entry are skipped. Any reflection failure is rethrown as a RuntimeException, which ends the
     * whole scan with no partial list.
     */
    fun findUsbDevices(manager: UsbManager): ArrayList<UsbSerialDriver> {
        val finalResult = ArrayList<UsbSerialDriver>()
        for (device in manager.deviceList.values) {
            val vendorId = device.vendorId
            val productId = device.productId
            val probeTable = wrapped as ProbeTable
            val key = Pair.create(vendorId, productId)
            val driverClass = probeTable.mProbeTable.get(key) as Class<*>?
            val driver: UsbSerialDriver? = if (driverClass != null) {
                try {
                    driverClass.getConstructor(UsbDevice::class.java).newInstance(device) as UsbSerialDriver
                } catch (e: NoSuchMethodException) {
                    throw RuntimeException(e)
                } catch (e: IllegalArgumentException) {
                    throw RuntimeException(e)
                } catch (e: InstantiationException) {
                    throw RuntimeException(e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException(e)
                }
            } else {
                null
            }
            if (driver != null) {
                finalResult.add(driver)
            }
        }
        return finalResult
    }

    /**
     * When the loader's state is 1 a fixed true state is returned. Otherwise a mutable state
     * starting at false is returned, and a LoadCallback holding it is registered with the loader.
     */
    fun emojiLoadState(): ValueState {
        val loader = EmojiLoader.get()
        val state: ValueState
        if (loader.loadState == 1) {
            state = FixedState(true)
        } else {
            val mutableState: MutableValueState = mutableValueOf(false, StatePolicies.DEFAULT)
            loader.registerInitCallback(LoadCallback(mutableState, this))
            state = mutableState
        }
        return state
    }

    /**
     * `wrapped` must be a FetcherSnapshot whose hint handler wraps a HintState. A hint that is not
     * an AccessHint is passed as a null access hint, while the full hint still goes into the
     * update lambda.
     */
    fun register(hint: ViewportHint) {
        val handler = (wrapped as FetcherSnapshot).hintHandler
        val access = hint as? AccessHint
        val update = IndexedLambda(17, hint)
        (handler.wrapped as HintState).modify(access, update)
    }

    /**
     * Getters, setters and constructors are all routed here, so every one becomes a FunctionImpl
     * over the wrapped container; `data` is ignored.
     */
    override fun visitFunction(descriptor: FunctionDescriptor, data: Any?): Any? {
        return FunctionImpl(wrapped as DeclarationContainer, descriptor)
    }

    override fun visitGetter(descriptor: GetterDeclaration, data: Any?): Any? {
        return visitFunction(descriptor, data)
    }

    override fun visitSetter(descriptor: SetterDeclaration, data: Any?): Any? {
        return visitFunction(descriptor, data)
    }

    override fun visitConstructor(descriptor: ConstructorDeclaration, data: Any?): Any? {
        return visitFunction(descriptor, data)
    }

    /**
     * Counts the dispatch and extension receivers, giving 0 to 2, and picks the matching property
     * class, using the mutable variant for a var. For example, a var declared with both receivers
     * becomes a MutableProperty2.
     */
    override fun visitProperty(descriptor: PropertyDeclaration, data: Any?): Any? {
        // Number of receivers decides the property arity
        val receivers = (if (descriptor.dispatchReceiver != null) 1 else 0) +
                (if (descriptor.extensionReceiver != null) 1 else 0)
        val isVar = descriptor.isVar
        val container = wrapped as DeclarationContainer
        if (isVar) {
            if (receivers == 0) {
                return MutableProperty0(container, descriptor)
            }
            if (receivers == 1) {
                return MutableProperty1(container, descriptor)
            }
            if (receivers == 2) {
                return MutableProperty2(container, descriptor)
            }
        } else {
            if (receivers == 0) {
                return Property0(container, descriptor)
            }
            if (receivers == 1) {
                return Property1(container, descriptor)
            }
            if (receivers == 2) {
                return Property2(container, descriptor)
            }
        }
        throw ReflectionError("Unsupported property: $descriptor")
    }

    /**
     * Modules, packages, parameters, type aliases, type parameters, scripts, receivers and
     * variables produce no callable; each of these visits returns null.
     */
    override fun visitModule(descriptor: ModuleDeclaration, data: Any?): Any? {
        return null
    }

    override fun visitPackage(descriptor: PackageDeclaration, data: Any?): Any? {
        return null
    }

    override fun visitValueParameter(descriptor: ValueParameterDeclaration, data: Any?): Any? {
        return null
    }

    override fun visitTypeAlias(descriptor: TypeAliasDeclaration, data: Any?): Any? {
        return null
    }

    override fun visitTypeParameter(descriptor: TypeParameterDeclaration, data: Any?): Any? {
        return null
    }

    override fun visitScript(descriptor: ScriptDeclaration, data: Any?): Any? {
        return null
    }

    override fun visitReceiver(descriptor: ReceiverDeclaration, data: Any?): Any? {
        return null
    }

    override fun visitVariable(descriptor: VariableDeclaration, data: Any?): Any? {
        return null
    }

    /**
     * Every copy-builder setter ignores its argument and returns this. Chains compile and run, but
     * nothing they set affects `build`.
     */
    override fun setKind(kind: Int): CopyBuilder {
        return this
    }

    override fun setModality(modality: Int): CopyBuilder {
        return this
    }

    override fun setAdditionalAnnotations(additionalAnnotations: Annotations): CopyBuilder {
        return this
    }

    override fun setType(type: KotlinType): CopyBuilder {
        return this
    }

    override fun setOwner(owner: ClassDescriptor): CopyBuilder {
        return this
    }

    override fun setName(name: Name): CopyBuilder {
        return this
    }

    override fun setVisibility(visibility: DescriptorVisibility): CopyBuilder {
        return this
    }

    override fun setParameters(list: List<*>): CopyBuilder {
        return this
    }

    override fun setReceiver(receiver: ReceiverDeclaration): CopyBuilder {
        return this
    }

    override fun keepSource(): CopyBuilder {
        return this
    }

    override fun dropOriginal(): CopyBuilder {
        return this
    }

    override fun markHidden(): CopyBuilder {
        return this
    }

    override fun markSynthetic(): CopyBuilder {
        return this
    }

    override fun keepOverrides(): CopyBuilder {
        return this
    }

    override fun changeSignature(): CopyBuilder {
        return this
    }

    override fun hideForSupercalls(): CopyBuilder {
        return this
    }

    /**
     * Returns `wrapped` itself whatever was set before, and requires it to be an ErrorFunction.
     */
    override fun build(): FunctionDescriptor {
        return wrapped as ErrorFunction
    }
}
