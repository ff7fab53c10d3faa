/*
 * Runs the main map screen for a drone. It builds a map canvas chosen by a stored map-type setting
 * and lays a route view and a video frame over it; setViewState switches between map only, map
 * with a small video window, and full-screen video. onCreate must run first, because it assigns
 * the binding, the configs, both canvases and the stub bindings that every other method reads;
 * after that the map canvas gets each lifecycle call the activity gets. Clicks arrive through
 * onClick by view id, drone state through DroneModel LiveData observers, and finished sorties as
 * events on onSortie, which may cut the current route at its break point. Every back press goes
 * through handleBackAction, which closes an open settings page before it offers to leave.
 */
package app.drone

import app.action.SheetAnimationHelper
import app.adapter.ListPopupBuilder
import app.block.ChoiceBinding
import app.block.NativeBridge
import app.core.HomePosition
import app.map.DronePositionTracker
import app.map.MapCanvasOwner
import app.map.MapOverlayManager
import app.map.MarkerManager
import app.map.EventCallback as ScreenSyncDelegate
import app.route.PointChain
import app.route.RouteViewModel
import app.blocks.DroneModel
import app.blocks.PlanViewModel
import app.config.AppConfig
import app.config.AppConfig2
import app.ui.binding.BoxStatusLayoutBinding
import app.ui.binding.MainScreenBinding
import app.ui.binding.RadarLayoutBinding
import app.drone2.RouteView
import app.log2.TeamGroupDelegate
import app.geo.Projection
import app.geo.LatLng2
import app.ags.task.ObserverAdapter
import app.breakpoint.LogRecorder
import app.breakpoint.MapState
import app.model.Triple
import app.ui.events.BoxMenuPopup
import app.model.SortieInfoPopup
import app.ui.events.ItemClickHandler
import app.popup.ListPopup
import app.popup.PopupConfig
import app.popup.TextPopup
import app.menu.MenuEntry
import app.events.EventHub
import app.events.EventSubscriber
import reflection.MathUtils
import app.common.DisplayUtils
import app.util.ResultKt
import app.util.attachCanvas
import compat.ColorCompat as ColorUtils
import views.ViewFinder
import app.settings.ClickAction

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager

import com.ixdenix.ags.model.Sortie
import com.ixdenix.ags.ui.mine.MineActivity
import com.ixdenix.ags.ui.setting.setcion.Setting2Fragment
import com.ixdenix.ags.ui.widget.RadarView
import com.ixdenix.ags.ui.work.ABManualFragment
import com.ixdenix.ags.view.widget.TextViewAlwaysMarquee
import com.ixdenix.api.widget.ClickableRecyclerView
import com.ixdenix.device.widget.VideoFrame

import org.greenrobot.eventbus.ThreadMode

/**
 * The class is abstract and is also the map's event callback, so the canvas built in onCreate
 * reports back to it through onCanvasCreated.
 */
abstract class MainMapActivity : BaseActivity(), View.OnClickListener, ScreenSyncDelegate {

    /**
     * Assigned in onCreate from views looked up one by one; as a lateinit, any read before that
     * throws.
     */
    lateinit var binding: MainScreenBinding
    /**
     * These three stubs get inflate listeners in onCreate; a ViewStub inflates and fires its
     * listener when it is made visible.
     */
    lateinit var mapRadarProxy: ViewStub
    lateinit var mapFragmentProxy: ViewStub
    lateinit var boxStatusStubProxy: ViewStub
    var lastTime: Long = 0
    /**
     * Built in onCreate with the exit message; handleBackAction finishes at once when its posted
     * flag is set, and otherwise shows its payload in a confirm dialog.
     */
    lateinit var canBreak: SheetAnimationHelper
    /**
     * Guard for showDialogOnce; this file only ever sets it to true, so that dialog appears at
     * most once per activity instance unless other code clears it.
     */
    var dialogShown = false
    /**
     * Mirrors the radar box: true only while the radar is expanded and the drone flag is true.
     */
    var radarVisible = false

    val planVM: PlanViewModel by viewModels()
    val routeVM: RouteViewModel by viewModels()
    val mainVm: DownloadRequest by viewModels()
    var primaryTintOn = false
    var secondaryTintOn = false
    /**
     * Read in onStart and again in onSettingsClosed; true only when the stored "switchVideo" value
     * is exactly 1.
     */
    var switchVideo: Boolean = false
    var pendingRoute: LatLng2? = null
    /**
     * Holds the order of the last chain drawTrack drew, so after restoreTrackLines it is the order
     * of the list's last entry.
     */
    var trackColorIndex = 0
    val pathHolder=Projection()
    val listeners = LinkedHashSet<Any>()
    /**
     * One-shot flag: the click branch that shows the radar hint popup clears it first, so the hint
     * appears once each time it is set.
     */
    var radarHintPending = false
    lateinit var mapRadarBinding: ChoiceBinding
    lateinit var canvas: MapOverlayManager
    lateinit var droneCanvas: RouteView
    /**
     * Bounds of the video frame, recorded by the first setViewState call; while it is null, that
     * call runs even when the requested state equals the current one.
     */
    var videoRect: Rect?=null
    /**
     * aspectRatio derives the default video height from the screen width; the two dp minimums size
     * the small window when the recorded rectangle is empty.
     */
    val aspectRatio = 16f / 9f
    val minWidthDp = 160f
    val minHeightDp = 90f
    /**
     * Posted true on every onResume; postValue delivers to observers later on the main thread, not
     * during onResume itself.
     */
    val resumeLiveData = MutableLiveData<Boolean>()
    /**
     * Observed in onCreate by one of two observers, chosen by the launch intent's type, and then
     * posted 1.
     */
    val typeLiveData = MutableLiveData<Int>()
    // The JVM name keeps the property's setter apart from the setViewState function below.
    @set:JvmName("assignViewState")
    var viewState=1
    /**
     * Set true once the map is built in onCreate and false by hideMapViews; refreshViews does not
     * set it back.
     */
    var mapVisible = false
    /**
     * Each entry holds a menu id first, a string resource second and an icon resource third; only
     * the first two reach the popup's MenuEntry.
     */
    val boxMenuItems = ArrayList<Triple>()
    val radarMenuItems = ArrayList<Triple>()
    lateinit var boxStatusBinding: NativeBridge
    // The JVM name keeps the property's setter apart from the setRadarExpanded function below.
    @set:JvmName("assignRadarExpanded")
    var radarExpanded = false
    var routeSnapshot: LatLng2? = null
    /**
     * The settings page open over this screen; while it is non-null, handleBackAction closes it
     * instead of leaving.
     */
    var settingFragment: Setting2Fragment? = null
    lateinit var config: AppConfig2
    var popupMarginX = 0
    var popupMarginY = 0



    /**
     * Expanding shows the status extra frame, and shows the radar box and video frame only while
     * DroneModel.flag is true; collapsing hides the radar and the video but leaves the extra frame
     * as it is. The cover image swaps between two backgrounds to match, and radarExpanded and
     * radarVisible record the result.
     */
    fun setRadarExpanded(expanded: Boolean) {
        radarExpanded = expanded
        if (expanded) {
            // A null flag value counts as false, the same as an explicit false.
            val hasDrone = DroneModel.flag.value == true
            binding.coverImage.setBackgroundResource(2131231071)
            (boxStatusBinding.extra as FrameLayout).visibility = View.VISIBLE
            (mapRadarBinding.boxRadar as LinearLayout).visibility = if (hasDrone) View.VISIBLE else View.GONE
            radarVisible = hasDrone
            binding . videoFrame . visibility = if (hasDrone) View.VISIBLE else View.GONE
        } else {
            binding.coverImage.setBackgroundResource(2131231070)
            (mapRadarBinding.boxRadar as LinearLayout).visibility = View.GONE
            radarVisible = false
            binding.videoFrame.visibility = View.GONE
        }
    }



    /**
     * The container must hold a NavHostFragment, and the cast throws when it holds anything else
     * or nothing. data reaches the page only when the host's current child is an ABManualFragment;
     * otherwise the call does nothing.
     */
    fun openAbManualPage(data: String) {
        val fragment = supportFragmentManager.findFragmentById(2131362414)
        val child = (fragment as NavHostFragment).childFragmentManager.findFragmentById(2131362414)

        if (child is ABManualFragment) {
            child.showFragment(data)
        }

    }


    /**
     * Static helpers that act on a given MainMapActivity or on DroneModel.activeDrone.
     */
    companion object {
        const val DEFAULT_STATE = 0

        /** 停止任务并下发两条控制指令 */
        fun resetDroneFlags() {
            // Each step reads activeDrone again and is skipped when it is null. The order is stop,
            // resume, then two packets with command bytes 31 and 33, each with argument 0.
            DroneModel.activeDrone?.stopTask()
            DroneModel.activeDrone?.resumeTask()
            DroneModel.activeDrone?.commandSender?.apply {
                sendBytes(commandBuilder.buildCommandPacket(31.toByte(), 0))
            }
            DroneModel.activeDrone?.commandSender?.apply {
                sendBytes(commandBuilder.buildCommandPacket(33.toByte(), 0))
            }
        }

        /** 展示设置页面 */
        fun showSettingFragment(activity: MainMapActivity, fragment: Setting2Fragment) {
            // Recorded before the transaction so handleBackAction can find and remove this page;
            // the replace also goes onto the back stack.
            activity.settingFragment = fragment
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.replace(2131362234, fragment, null)
            transaction.addToBackStack(null)
            transaction.commit()
        }

        /**
         * Shows a non-cancelable confirm dialog titled with text: confirm goes to ItemClickHandler
         * with clickId, and cancel goes to MapActionRunner(1). Once dialogShown is true, later
         * calls do nothing.
         */
        fun showDialogOnce(activity: MainMapActivity, text: String, clickId: Int) {
            if (!activity.dialogShown) {
                val config = PopupConfig().apply {
                    showCancel = true
                    buttonBackground = 2131230911
                    buttonTextColor = 2131100480
                    showDivider = true
                    cancelable = false
                    title = text
                    confirmCallback = ItemClickHandler(clickId,activity)
                    cancelCallback = MapActionRunner(1,activity)
                }
                TextPopup(activity,config).show()
                // Set only after show() returns, so if show throws, the guard stays open for the
                // next call.
                activity.dialogShown = true
            }
        }

    }

    /**
     * Replaces the default back handling entirely, so the back-stack entry added by
     * showSettingFragment is not popped here; handleBackAction removes the page itself.
     */
    override fun onBackPressed() {
        handleBackAction()
    }

    /**
     * Dispatches on the clicked view's id; a null view, or an id with no branch, is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // This is the id of the videoFrame looked up in onCreate, whose click listener is this
            // activity, so tapping the video asks for full-screen video.
            2131363287 -> setViewState(2)
            2131362576 -> handleBackAction()
            2131363120 -> {
                //弹出设置主页
                val fragment = Setting2Fragment()
                showSettingFragment(this, fragment)
            }
            // Every click stops the drone's task; the radar hint popup, anchored on the radar box,
            // shows only on the first click after radarHintPending was set.
            2131362923 -> {
                DroneModel.activeDrone?.stopTask()

                if (radarHintPending) {
                    radarHintPending = false
                    val anchor = mapRadarBinding.boxRadar as LinearLayout
                    val popup = BoxMenuPopup(this)
                    val helper = popup.mHelper
                    popup.setContentView(2131558482)
                    helper.popupGravity = 48
                    helper.strictfp_ = null
                    helper.switch_ = true
                    helper.setFlag(33554432, true)
                    popup.showPopupWindow(anchor)
                    helper.horizontalGravityMode = 1
                    helper.verticalGravityMode = 1
                }
            }
            2131362118 -> {
                // Logged before the check, so each click leaves a trace of the value that decided
                // it.
                LogRecorder.record("devtrace DroneModel.activeDrone?.isRecognizedFlowOrSeeder(): ${DroneModel.activeDrone?.isRecognizedFlowOrSeeder()}")
                // The menu stays closed while the active drone reports true here; with no active
                // drone the comparison is false and the menu opens.
                if (DroneModel.activeDrone?.isRecognizedFlowOrSeeder() == true) {
                    return
                }
                val builder = ListPopupBuilder()
                val anchor = (boxStatusBinding.statusLayout as BoxStatusLayoutBinding).footer as LinearLayout
                builder.backgroundRes = 2131230914
                builder.itemLayout = 2131558545
                builder.textId = 2131363159
                builder.iconId = 2131362470
                // The popup is rebuilt from radarMenuItems on every click; both entries filled in
                // onCreate share one text resource and differ only in id and icon.
                for (item in radarMenuItems) {
                    val id = item.first
                    val text = getString(item.second)
                    builder.items.add(MenuEntry(id, text))
                }
                // The two status menus use the same handler type and differ only in this first
                // argument: 0 here, 1 for the header menu below.
                builder.onItemClick = BoxStatusUpdater(0, this)
                val popup = ListPopup(this, builder)
                val helper = popup.mHelper
                helper.popupGravity = 80
                popup.native_()
                helper.offsetX = 0
                helper.offsetY = 0
                helper.setFlag(33554432, true)
                popup.showPopupWindow(anchor)
            }

            // Same popup as the branch above, but built from boxMenuItems, anchored on the status
            // header instead of the footer, and opened without the drone check.
            2131362081 -> {
                val builder = ListPopupBuilder()
                val anchor = (boxStatusBinding.statusLayout as BoxStatusLayoutBinding).header as ConstraintLayout
                builder.backgroundRes = 2131230914
                builder.itemLayout = 2131558545
                builder.textId = 2131363159
                builder.iconId = 2131362470
                for (item in boxMenuItems) {
                    val id = item.first
                    val text = getString(item.second)
                    builder.items.add(MenuEntry(id, text))
                }
                builder.onItemClick = BoxStatusUpdater(1, this)
                val popup = ListPopup(this, builder)
                val helper = popup.mHelper
                helper.popupGravity = 80
                popup.native_()
                helper.offsetX = 0
                helper.offsetY = 0
                helper.setFlag(33554432, true)
                popup.showPopupWindow(anchor)
            }
            2131362082 -> {
                val data = arrayOf<Any?>("nav", 2131820549, "action", 0)
                val intent = Intent(this, MineActivity::class.java)
                BaseActivity.putExtras(intent, data)
                this.startActivity(intent)
            }

            // This is the id of the logoImage view looked up in onCreate; each click flips the
            // radar between expanded and collapsed.
            2131362361 -> {
                setRadarExpanded(!radarExpanded)
            }

        }
    }

    /**
     * Order matters here: first the layout is bound, then the configs and the route view, then the
     * map canvas, and last the stubs, lists and observers that read them. A missing view aborts
     * with an exception naming it, before setContentView is reached.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // The exit confirmation's HTML string is parsed to styled text once here and shown later
        // by handleBackAction.
        canBreak = SheetAnimationHelper(6, Html.fromHtml(getString(2132019428), 63, null, null), true, null)


        // Inflated without a parent; it becomes the content view only after every lookup below
        // succeeds.
        val rootChildView = layoutInflater.inflate(2131558452, null, false)

        // 逐个查找布局中的子控件，缺失时抛出带资源名的异常
        var viewId = 2131362040
        // viewId is updated before each lookup, so when a lookup returns null, the exception at
        // the end names exactly that view's resource.
        val boxStatus = ViewFinder.findChildViewById(rootChildView, 2131362040) as LinearLayout?
        if (boxStatus != null) {
            viewId = 2131362124
            val boxStatusStub = ViewFinder.findChildViewById(rootChildView, 2131362124) as ViewStub?
            if (boxStatusStub != null) {
                viewId = 2131362145
                val coverImage = ViewFinder.findChildViewById(rootChildView, 2131362145) as LinearLayout?
                if (coverImage != null) {
                    viewId = 2131362361
                    val logoImage = ViewFinder.findChildViewById(rootChildView, 2131362361) as ImageView?
                    if (logoImage != null) {
                        viewId = 2131362418
                        val mapFragmentStub = ViewFinder.findChildViewById(rootChildView, 2131362418) as ViewStub?
                        if (mapFragmentStub != null) {
                            viewId = 2131362561
                            val mapRadarStub = ViewFinder.findChildViewById(rootChildView, 2131362561) as ImageView?
                            if (mapRadarStub != null) {
                                viewId = 2131362564
                                val mapStateIcon = ViewFinder.findChildViewById(rootChildView, 2131362564) as ImageView?
                                if (mapStateIcon != null) {
                                    viewId = 2131362583
                                    val thumbnailImage =
                                        ViewFinder.findChildViewById(rootChildView, 2131362583) as RelativeLayout?
                                    if (thumbnailImage != null) {
                                        viewId = 2131362588
                                        val toolbarLayout =
                                            ViewFinder.findChildViewById(rootChildView, 2131362588) as FrameLayout?
                                        if (toolbarLayout != null) {
                                            viewId = 2131362927
                                            val trailIcon = ViewFinder.findChildViewById(rootChildView, 2131362927) as ViewStub?
                                            if (trailIcon != null) {
                                                viewId = 2131362980
                                                val infoText =
                                                    ViewFinder.findChildViewById(rootChildView, 2131362980) as TextView?
                                                if (infoText != null) {
                                                    viewId = 2131362981
                                                    val marqueeText =
                                                        ViewFinder.findChildViewById(
                                                            rootChildView, 2131362981
                                                        ) as TextViewAlwaysMarquee?
                                                    if (marqueeText != null) {
                                                        viewId = 2131363287
                                                        val videoFrame =
                                                            ViewFinder.findChildViewById(rootChildView, 2131363287) as VideoFrame?
                                                        if (videoFrame != null) {
                                                            viewId = 2131363301
                                                            val waypointToolLayout =
                                                                ViewFinder.findChildViewById(
                                                                    rootChildView, 2131363301
                                                                ) as RelativeLayout?
                                                            if (waypointToolLayout != null) {
                                                                viewId = 2131363304
                                                                val waypointToolList =
                                                                    ViewFinder.findChildViewById(
                                                                        rootChildView, 2131363304
                                                                    ) as ClickableRecyclerView?
                                                                if (waypointToolList != null) {
                                                                    viewId = 2131363319
                                                                    val waypointToolName =
                                                                        ViewFinder.findChildViewById(
                                                                            rootChildView, 2131363319
                                                                        ) as TextView?
                                                                    if (waypointToolName != null) {
                                                                        viewId = 2131363320
                                                                        val waypointToolName2 = ViewFinder.findChildViewById(rootChildView, 2131363320) as TextViewAlwaysMarquee?
                                                                        if (waypointToolName2 != null) {
                                                                            viewId = 2131363323
                                                                            val waypointToolSwitch =
                                                                                ViewFinder.findChildViewById(
                                                                                    rootChildView, 2131363323
                                                                                ) as ImageView?
                                                                            if (waypointToolSwitch != null) {
                                                                                // The root must be a ConstraintLayout, or this cast
                                                                                // throws.
                                                                                val mapScreen = rootChildView as ConstraintLayout
                                                                                binding = MainScreenBinding(
                                                                                    mapScreen,
                                                                                    boxStatus,
                                                                                    boxStatusStub,
                                                                                    logoImage,
                                                                                    mapFragmentStub,
                                                                                    mapRadarStub,
                                                                                    mapStateIcon,
                                                                                    thumbnailImage,
                                                                                    toolbarLayout,
                                                                                    trailIcon,
                                                                                    infoText,
                                                                                    marqueeText,
                                                                                    videoFrame,
                                                                                    waypointToolList,
                                                                                    waypointToolName,
                                                                                    waypointToolSwitch
                                                                                )
                                                                                setContentView(mapScreen)

                                                                                //页面数据配置
                                                                                config = AppConfig2(this)
                                                                                // appConfig is set here and read by the map choice
                                                                                // below, by onStart and by setViewState.
                                                                                appConfig = AppConfig(this)
                                                                                // Created before the canvas, so it already exists if
                                                                                // the canvas calls onCanvasCreated while it is being
                                                                                // built.
                                                                                droneCanvas = RouteView(this)

                                                                                // Selects the map implementation by the stored type:
                                                                                // "naver" uses MarkerManager, "google" uses
                                                                                // MapCanvasOwner, "google.cn" uses
                                                                                // DronePositionTracker with "google", and any
                                                                                // unlisted value falls back to DronePositionTracker
                                                                                // with "mapbox".
                                                                                val mapType = appConfig.mapType()
                                                                                val frameLayout = binding.contentFrame
                                                                                canvas = when (mapType) {
                                                                                    "custom_map" -> {
                                                                                        // Joins the stored "mapurl" and "maplv" with '|',
                                                                                        // with level 22 when no level is stored; for
                                                                                        // example, a stored level of 18 gives the url
                                                                                        // followed by "|18".
                                                                                        val tmsConfig = appConfig.prefs.getString("mapurl", "")!! + '|' + appConfig.prefs.getInt("maplv", 22)
                                                                                        DronePositionTracker(
                                                                                            frameLayout,
                                                                                            true,
                                                                                            tmsConfig,
                                                                                            savedInstanceState,
                                                                                            this
                                                                                        )
                                                                                    }

                                                                                    "tiandi" -> DronePositionTracker(
                                                                                        frameLayout,
                                                                                        true,
                                                                                        "tiandi",
                                                                                        savedInstanceState,
                                                                                        this
                                                                                    )

                                                                                    "naver" -> MarkerManager(
                                                                                        this,
                                                                                        frameLayout,
                                                                                        true,
                                                                                        savedInstanceState,
                                                                                        this
                                                                                    )

                                                                                    "google" -> MapCanvasOwner(
                                                                                        frameLayout,
                                                                                        true,
                                                                                        savedInstanceState,
                                                                                        this
                                                                                    )

                                                                                    "google.cn" -> DronePositionTracker(
                                                                                        frameLayout,
                                                                                        true,
                                                                                        "google",
                                                                                        savedInstanceState,
                                                                                        this
                                                                                    )

                                                                                    else -> DronePositionTracker(
                                                                                        frameLayout,
                                                                                        true,
                                                                                        "mapbox",
                                                                                        savedInstanceState,
                                                                                        this
                                                                                    )
                                                                                }

                                                                                canvas.shapes.add(StateCallback(this))

                                                                                attachCanvas(canvas)

                                                                                // -1 by -1 is MATCH_PARENT in both directions, so
                                                                                // the route view covers the whole map frame, and
                                                                                // because it is added last it draws on top.
                                                                                droneCanvas.layoutParams=ViewGroup.LayoutParams(-1, -1)
                                                                                binding.contentFrame.addView(droneCanvas)

                                                                                mapVisible = true
                                                                                // Runs before any layout pass, so the video frame's
                                                                                // bounds are still 0 and videoRect is recorded as an
                                                                                // empty rectangle. If state 1 survives the video
                                                                                // checks, the small window is then sized from the dp
                                                                                // minimums: 160 × 90 dp gives 320 × 180 px at
                                                                                // density 2.
                                                                                setViewState(1)
                                                                                DroneModel.sortieEvent.observe(this, ObserverAdapter(3, MapStateObserver(3, this)))

                                                                                boxStatusStubProxy = binding.stubPanel
                                                                                // Each listener is set before its stub is made
                                                                                // visible, so it sees the inflation that visibility
                                                                                // triggers.
                                                                                boxStatusStubProxy.setOnInflateListener(ViewBindingInflater(0, this))
                                                                                binding.videoFrame.setOnClickListener(this)
                                                                                mapFragmentProxy = binding.overlayStub
                                                                                mapFragmentProxy.setOnInflateListener(ViewBindingInflater(1, this))
                                                                                mapRadarProxy = binding.errorStub
                                                                                mapRadarProxy.setOnInflateListener(ViewBindingInflater(2, this))
                                                                                // Inflates the radar stub now, because the next line
                                                                                // reads mapRadarBinding, a lateinit that throws if
                                                                                // still unset.
                                                                                mapRadarProxy.visibility = View.VISIBLE
                                                                                ((mapRadarBinding.radarLayout as RadarLayoutBinding).radarView as RadarView).setOnClickListener(this)

                                                                                // Inflates the status panel; mapFragmentProxy stays
                                                                                // an uninflated stub unless the launch type is 2.
                                                                                boxStatusStubProxy.visibility = View.VISIBLE
                                                                                val recyclerView = binding.listView
                                                                                // MapState is shared static state: it holds this
                                                                                // activity, the list view and the adapter, and the
                                                                                // adapter's items are taken from MapState.listeners.
                                                                                MapState.sessionHolder = this
                                                                                MapState.recyclerView = recyclerView
                                                                                recyclerView.itemAnimator = null
                                                                                // A single horizontal row (orientation 0), not
                                                                                // reversed, with item animations switched off above.
                                                                                MapState.recyclerView.layoutManager = GridLayoutManager(this, 1, 0, false)
                                                                                val adapter = TeamGroupDelegate(2131558591, 1)
                                                                                MapState.sdkManager = adapter
                                                                                MapState.recyclerView.adapter = adapter
                                                                                val items = MapState.listeners
                                                                                MapState.sdkManager.items = items
                                                                                // Reports every existing item as inserted from
                                                                                // position 0 on; for example, 3 listeners give
                                                                                // positions 0 to 2.
                                                                                MapState.sdkManager.notifyItemRangeInserted(0, items.size)
                                                                                boxMenuItems.add(
                                                                                    Triple(
                                                                                        0,
                                                                                        2132019268,
                                                                                        2131231358
                                                                                    )
                                                                                )
                                                                                boxMenuItems.add(
                                                                                    Triple(
                                                                                        1,
                                                                                        2132019260,
                                                                                        2131231356
                                                                                    )
                                                                                )
                                                                                boxMenuItems.add(
                                                                                    Triple(
                                                                                        2,
                                                                                        2132018858,
                                                                                        2131231357
                                                                                    )
                                                                                )
                                                                                radarMenuItems.add(
                                                                                    Triple(
                                                                                        0,
                                                                                        2132018204,
                                                                                        2131231362
                                                                                    )
                                                                                )
                                                                                radarMenuItems.add(
                                                                                    Triple(
                                                                                        1,
                                                                                        2132018204,
                                                                                        2131231345
                                                                                    )
                                                                                )
                                                                                // From here on, onSortie receives events on the main
                                                                                // thread until onDestroy unregisters this activity.
                                                                                EventHub.getDefault().register(this)
                                                                                binding.coverImage.setOnClickListener(this)
                                                                                // Clears any connection value left over from before
                                                                                // this screen opened.
                                                                                DroneModel.connection.value = null
                                                                                // Launch type, 1 when the intent has none: 1 expands
                                                                                // the radar, 2 shows the map-fragment stub, and any
                                                                                // other value does neither and attaches no
                                                                                // typeLiveData observer.
                                                                                val type = intent.getIntExtra("type", 1)
                                                                                if (type == 1) {
                                                                                    setRadarExpanded(true)
                                                                                    typeLiveData.observe(this, FlightDataObserver(0, this))
                                                                                    // postValue delivers later on the main thread, once
                                                                                    // the observer's lifecycle has started, so the
                                                                                    // observer handles 1 after onCreate returns.
                                                                                    typeLiveData.postValue(1)
                                                                                } else if (type == 2) {
                                                                                    mapFragmentProxy.visibility = View.VISIBLE
                                                                                    typeLiveData.observe(this, FlightDataObserver(1, this))
                                                                                    typeLiveData.postValue(1)
                                                                                }
                                                                                DroneModel.trackSignal.observe(this, ObserverAdapter(3, MapStateObserver(4, this)))
                                                                                return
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
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null; viewId then holds that view's id.
        throw NullPointerException("Missing required view with ID: ${rootChildView.resources.getResourceName(viewId)}")
    }

    /**
     * Unregisters from EventHub before destroying the canvas, so onSortie gets no further events
     * while the map is torn down.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventHub.getDefault().unregister(this)
        canvas.onDestroy()
    }

    /**
     * Each lifecycle call reaches the map canvas right after the activity's own handling of it.
     */
    override fun onPause() {
        super.onPause()
        canvas.onPause()
    }

    override fun onResume() {
        super.onResume()
        canvas.onResume()
        resumeLiveData.postValue(true)
        // Shows the prompt on every resume while the stored "isLostConAppCrash" flag is true;
        // confirm and dismiss go to MapActionRunner 2 and 3, and the later title assignment
        // replaces the empty one.
        if (config.prefs.getBoolean("isLostConAppCrash",false)) {
            val config = PopupConfig().apply {
                title = ""
                cancelable = true
                buttonBackground = 2131230911
                buttonTextColor = 2131100480
                showDivider = true
                showCancel = true
                title = getString(2132018053)
                message = getString(2132017468)
                confirmCallback = MapActionRunner(2,this@MainMapActivity)
                dismissCallback = MapActionRunner(3,this@MainMapActivity)
            }
            TextPopup(this,config).show()
        }
    }

    override fun onSaveInstanceState(outState:Bundle){
        super.onSaveInstanceState(outState)
        // Lets the map store its own state in the bundle; onCreate hands savedInstanceState back
        // to whichever canvas it builds.
        canvas.onSaveInstanceState(outState)
    }

    /**
     * EventHub calls this on the main thread for each posted Sortie. It clears the stored
     * lost-connection data and shows the sortie details. It replans only when planVM.mode is 0,
     * pointIndex is not -1, lastPoint is non-null and config.mode() is 1.
     */
    @EventSubscriber(threadMode = ThreadMode.MAIN)
    fun onSortie(sortie: Sortie) {
        // Logged before clearing, so the trace shows the flag value this sortie found.
        Log.v("devtrace", "onSortie sortie: ${config.prefs.getBoolean("isLostConAppCrash", false)}")
        config.prefs.edit().putFloat("isLostConAppCrashWorkArea", 0.0F).apply()
        config.clearLostFlag()
        config.setFlag(false)

        SortieInfoPopup(this,sortie).show()
        if (this.planVM.mode == 0) {
            if (this.routeVM.pointIndex != -1) {
                if (this.routeVM.lastPoint != null) {
                    if (config.mode() == 1) {
                        Log.v("devtrace", "replanTrack routeVM.target " + this.routeVM.pointIndex + " routeVM.bk " + this.routeVM.lastPoint)
                        // 获取无人机家位置
                        val home = DroneModel.homeFlag.value as HomePosition?
                        if (home != null) {
                            // Without a known home position, currentPoint keeps its earlier value
                            // before the cut.
                            this.routeVM.currentPoint =
                                LatLng2(
                                    home.latitude,
                                    home.longitude
                                )
                        }
                        routeVM.cutRoute(routeVM.pointIndex, routeVM.lastPoint)
                        mainVm.bklivedata.value = 1
                        Log.v("devtrace", "replanTrack mainVm.bklivedata.value " + this.mainVm.bklivedata.value)
                        val drone = DroneModel.activeDrone
                        // Only the active drone's pending route and the shared route key are
                        // cleared; with no active drone, both stay as they were.
                        if (drone != null) {
                            drone.routeState.pendingRoute = null
                            DroneModel.routeKey = ""
                        }
                    }

                }

            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The setting is read again on every start, so a changed "switchVideo" value applies after
        // the screen returns.
        canvas.onStart()
        switchVideo = appConfig.prefs.getInt("switchVideo", 0) == 1
    }

    override fun onStop() {
        super.onStop()
        canvas.onStop()
    }

    /**
     * The settings page opened over this screen was closed: the settings this screen reads when it
     * starts are read again, since closing the page does not restart it.
     */
    fun onSettingsClosed() {
        switchVideo = appConfig.prefs.getInt("switchVideo", 0) == 1
    }

    /**
     * Opens [fragment] over this screen (in the settings container), unless the state is already
     * saved, when a transaction would throw: the fragment is then not opened.
     */
    fun safeOpenFragment(fragment: androidx.fragment.app.Fragment) {
        if (supportFragmentManager.isStateSaved) return
        supportFragmentManager.beginTransaction()
            .add(2131362234, fragment, null)
            .commit()
    }

    /**
     * Always pauses the active drone's flight first, whichever path follows. An open settings page
     * is removed and the method returns; otherwise the activity finishes at once when
     * canBreak.posted is true, or it asks for confirmation with canBreak's message, with confirm
     * handled by MapActionRunner(0).
     */
    fun handleBackAction() {
        DroneModel.activeDrone?.pauseFlight()
        settingFragment?.also { fragment ->
            val transaction = supportFragmentManager.beginTransaction()
            transaction.remove(fragment)
            transaction.commit()
            // Cleared so that the next back press goes on to the exit path.
            settingFragment = null
            onSettingsClosed()
            return
        }

        if (canBreak.posted) {
            finish()
        } else {
            val config =PopupConfig().apply {
                    title=""
                    cancelable=true
                    buttonBackground=2131230911
                    buttonTextColor=2131100480
                    showDivider=true
                    showCancel=true
                    title=getString(2132018053)
                    // The cast requires the payload to be Spanned; onCreate gives canBreak text
                    // parsed from HTML.
                    spannedMessage=canBreak.payload as Spanned
                    confirmCallback=MapActionRunner(0,this@MainMapActivity)

                }
            TextPopup(this,config).show()
        }

    }

    /** 画航线 */
    fun drawTrack(index:Int,chain:PointChain){
        // Closed chains draw in opaque green and open ones in opaque white; the polyline key is
        // built from the index by MathUtils.trackKey.
        val color = if (chain.closed) 0xff00ff00.toInt() else 0xffffffff.toInt()
        val key = MathUtils.trackKey(index, "track")
        canvas.addPolyline(key, chain.points, color, 200, 6f)
        // Overwritten by every call, so it keeps only the last chain's order.
        trackColorIndex=chain.order
    }

    /** 重绘当前飞机的全部航线 */
    fun restoreTrackLines(){
        // Returns quietly when there is no active drone or no track list; the cast assumes the
        // list holds PointChain items.
        val drone = DroneModel.activeDrone?:return
        val list = drone.trackPoints?.value as List<PointChain>? ?: return
        // Each chain is drawn with its list position as its index.
        list.forEachIndexed { index, pointChain -> drawTrack(index, pointChain) }
    }


    fun hideMapViews() {
        // Forces state 0, map only, and hides the radar box, the status panel and the drone list.
        mapVisible = false
        setViewState(0)
        (mapRadarBinding.boxRadar as LinearLayout).visibility = View.GONE
        ((boxStatusBinding.statusLayout as BoxStatusLayoutBinding).root as LinearLayout).visibility = View.GONE
        binding.listView.visibility = View.GONE
    }
    /** Shows the plan line of the block screens ([PlanViewModel.areaText]) in the toolbar's marquee. */
    fun refreshToolbar() {
        binding.marqueeText.text = planVM.areaText
    }

    /** Shows again what [hideMapViews] hid: the radar box, the status panel and the drone list. */
    fun refreshViews() {
        (mapRadarBinding.boxRadar as LinearLayout).visibility = View.VISIBLE
        ((boxStatusBinding.statusLayout as BoxStatusLayoutBinding).root as LinearLayout).visibility = View.VISIBLE
        binding.listView.visibility = View.VISIBLE
    }

    override fun onCanvasCreated(canvas: MapOverlayManager) {  //地图初始化就绪完成
        droneCanvas.setMapCanvas(canvas)
    }

    fun updateBindingColors() {
        // Each icon takes one of two colors according to its own flag, so set the flags before
        // calling this.
        val color1 = if (primaryTintOn) ColorUtils.getColor(this, 2131100225) else ColorUtils.getColor(this, 2131100544)
        binding.statusIcon.setColorFilter(color1)
        val color2 = if (secondaryTintOn) ColorUtils.getColor(this, 2131100225) else ColorUtils.getColor(this, 2131100544)
        binding.signalIcon.setColorFilter(color2)
    }

    /**
     * Accepts states 0 to 3; an out-of-range value keeps the current state, but the layout is
     * still reapplied. A stored showVideo of 0, or a drone flag that is not true, forces state 0
     * whatever was asked.
     */
    fun setViewState(targetState: Int) {

        // After the first layout, a request for the current state returns before anything else
        // runs, so layout is not reapplied, and the video check below does not run either.
        if (targetState == viewState && videoRect != null){
            return
        }else if(targetState > 3 || targetState < 0){
        }else {
            viewState = targetState
        }
        // 不显示视频时仅显示地图
        if (appConfig.prefs.getInt("showVideo", 1) == 0 || DroneModel.flag.value != true) {
            // This overrides the state stored above, so a later request for the earlier state
            // counts as a change and is laid out again.
            viewState=0
        }
        val videoFrame = binding.videoFrame
        val mapFrame = binding.contentFrame
        // Recorded only while null, so later calls reuse the first rectangle and never update it
        // from the frame here.
        if (videoRect == null) {
            videoRect = Rect(videoFrame.left, videoFrame.top, videoFrame.right, videoFrame.bottom)
        }


        // 1. 初始化默认参数
        val mapParams = RelativeLayout.LayoutParams(-1, -1)
        // 视频窗口默认参数 (约束到父体左下角)
        val heightVal = (resources.displayMetrics.widthPixels / aspectRatio).toInt()
        val videoParamsDefault = RelativeLayout.LayoutParams(-1, heightVal).apply {
            addRule(20, 2131362583) // ALIGN_PARENT_START
            bottomMargin = DisplayUtils.dipToPx(this@MainMapActivity, 2f)
            leftMargin = DisplayUtils.dipToPx(this@MainMapActivity, 2f)
            addRule(12, 2131362583) // ALIGN_PARENT_BOTTOM
        }

        // 2. 记录或获取视频当前的位置 (如果记录过，使用记录的；未记录使用默认)
        var currentVideoRect = videoRect
        // Example: for a 0 × 0 rectangle recorded before layout, at density 3 the small window
        // becomes 480 × 270 px.
        if (currentVideoRect == null || currentVideoRect.width() == 0 || currentVideoRect.height() == 0) {
            currentVideoRect = Rect(0, 0, DisplayUtils.dipToPx(this, minWidthDp), DisplayUtils.dipToPx(this, minHeightDp))
        }

        // 3. 根据状态机播放逻辑布局
        when (viewState) {
            0 -> {  //地图全屏
                mapFrame.layoutParams = mapParams
                mapFrame.visibility = View.VISIBLE
                videoFrame.visibility = View.GONE
            }
            1 -> {
                mapFrame.layoutParams = mapParams
                mapFrame.visibility = View.VISIBLE
                videoFrame.visibility = View.VISIBLE
                videoParamsDefault.width = currentVideoRect.width()
                videoParamsDefault.height = currentVideoRect.height()
                videoFrame.layoutParams = videoParamsDefault
                // Brought to the front so the small video window draws over the full-size map.
                binding.toolbarLayout.bringChildToFront(videoFrame)
            }
            2 -> {  // 视频全屏
                videoFrame.layoutParams = mapParams
                mapFrame.visibility = View.VISIBLE
                videoFrame.visibility = View.VISIBLE
                videoParamsDefault.width = currentVideoRect.width()
                videoParamsDefault.height = currentVideoRect.height()
                // The map now takes the small window's size and alignment rules, while the video
                // fills the frame.
                mapFrame.layoutParams = videoParamsDefault
                binding.toolbarLayout.bringChildToFront(mapFrame)
            }
        }
    }




    /**
     * 事件回调配置
     */
    fun bindClickListeners() {
        // Adds observers for connection, trackSignal, the drone flag and pendingSignal, plus click
        // handlers for the action button and both icons; since onCreate already observes
        // trackSignal, it has two observers after this call.
        DroneModel.connection.observe(this, ObserverAdapter(3, MapStateObserver(0, this)))
        DroneModel.trackSignal.observe(this, ObserverAdapter(3, ResultLogger))
        DroneModel.flag.observe(this, ObserverAdapter(3, MapStateObserver(1, this)))

        binding.actionButton.setOnClickListener(ClickAction(1))

        binding.statusIcon.setOnClickListener(MapFollowToggle(0, this))
        binding.signalIcon.setOnClickListener(MapFollowToggle(1, this))

        DroneModel.pendingSignal.observe(this, ObserverAdapter(3, MapStateObserver(2, this)))
    }
}
