package app.drone

import app.config.AppConfig
import common.AppExecutors
import app.util.attachCanvas

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBindings

import app.map.DroneOverlayView
import app.map.DronePositionTracker
import app.map.EventCallback as MapCanvasListener
import app.map.MapCanvasOwner
import app.map.MapOverlayManager
import app.map.MarkerManager

/**
 * 抽象基类：基于地图的 Activity
 *
 * 提供地图相关的通用逻辑，具体 Activity 需继承并实现特定功能
 *
 * Abstract base class: Map-based Activity
 * Provides common map-related logic; specific Activities extend this and implement features
 *
 */
abstract class MapActivity2 : BaseActivity(), MapCanvasListener {
    /**
     * All four are set in onCreate; lifecycle callbacks that use them before a successful onCreate
     * throw UninitializedPropertyAccessException.
     */
    protected lateinit var binding: AppExecutors
    protected lateinit var config: AppConfig
    lateinit var canvas: MapOverlayManager
    lateinit var droneCanvas: DroneOverlayView

    /**
     * 初始化地图视图并添加覆盖层
     *
     * Initializes map view and adds overlays
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the window keeps the screen on from the time it is first
        // shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
        // 加载布局
        val inflated: View = layoutInflater.inflate(2131558451, null, false)
        // As in the stub binder, id keeps the last ID checked, so the exception at the end names
        // the view that was missing.
        var id: Int = 2131362414
        if (ViewBindings.findChildViewById<FragmentContainerView>(inflated, id) != null) {
            id = 2131362588
            val frameLayout: FrameLayout? = ViewBindings.findChildViewById<FrameLayout>(inflated, id)
            if (frameLayout != null) {
                // setContentView is only called after both required children are found.
                this.binding =
                    AppExecutors(inflated as ConstraintLayout, 8, frameLayout)
                setContentView(inflated)
                this.droneCanvas = DroneOverlayView(this)
                this.config = AppConfig(this)

                // An unknown value falls through to the mapbox default rather than failing.
                val mapProvider: String = config.mapType()
                val mapContainer :FrameLayout = this.binding.mapContainer as FrameLayout
                // 根据地图类型初始化
                this.canvas =  when(mapProvider){
                        "tiandi" -> {
                             DronePositionTracker(mapContainer,false,"tiandi", savedInstanceState,this);
                        }
                        "google" ->{
                             MapCanvasOwner(mapContainer,false,savedInstanceState,this)
                        }
                        "naver" ->{
                           MarkerManager(this, mapContainer,false,savedInstanceState, this)
                        }
                        "google.cn" ->{
                             DronePositionTracker(mapContainer,false,"google",savedInstanceState, this)
                        }
                        "custom_map" ->{
                            // An empty URL still builds "|<level>"; the zoom level defaults to 22
                            // when unset.
                            val url = config.prefs.getString("mapurl","")!!
                            val maplv = config.prefs.getInt("maplv",22);
                            // Example: url "x" with level 18 gives "x|18" as the provider string.
                            val custom = url+"|"+maplv;
                             DronePositionTracker(mapContainer,false,custom,savedInstanceState, this)
                        }
                        // 默认 mapbox
                        else -> {
                             DronePositionTracker(mapContainer,false,"mapbox",savedInstanceState, this)
                        }
                }

                // The canvas must exist before the drone overlay is added, and the overlay is
                // added last so it draws above the map.
                attachCanvas(this.canvas)
                // 添加无人机视图
                this.droneCanvas.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                (this.binding.mapContainer as FrameLayout).addView(this.droneCanvas)

                // Returning here skips the throw; reaching the throw means one of the two lookups
                // failed.
                return
            }
        }

            val resources: Resources = inflated.resources

            val resourceName: String = resources.getResourceName(id)

        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * 最终化 onCanvasCreated 回调
     *
     * 当地图覆盖层创建时设置无人机覆盖层的地图引用
     *
     * Final onCanvasCreated callback: Sets map reference for drone overlay when map overlay is created
     */
    final override fun onCanvasCreated(mapCanvas:  MapOverlayManager ) {
        // Needs droneCanvas from onCreate; it is final so subclasses cannot skip linking the
        // overlay to the map.
        this.droneCanvas.setMapCanvas(mapCanvas)
    }

    /**
     * 最终化 onDestroy 方法
     *
     * 销毁时调用地图覆盖层的 refreshOverlays
     *
     * Final onDestroy method: Calls refreshOverlays on the map overlay
     */
    final override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy; canvas is unset if onCreate threw.
        this.canvas.refreshOverlays()
    }

    /**
     * 最终化 onPause 方法
     *
     * 暂停时调用地图覆盖层的 onStart
     *
     * Final onPause method: Calls onStart on the map overlay
     */
    final override fun onPause() {
        super.onPause()
        // Each lifecycle call is passed to the overlay as written here: pause calls onStart,
        // resume calls onStop, stop calls onDestroy, and save calls onCreate.
        this.canvas.onStart()
    }

    /**
     * 最终化 onResume 方法
     *
     * 恢复时调用地图覆盖层的 onStop
     *
     * Final onResume method: Calls onStop on the map overlay
     */
    final override fun onResume() {
        super.onResume()
        this.canvas.onStop()
    }

    /**
     * 最终化 onSaveInstanceState 方法
     *
     * 把状态交给地图覆盖层保存
     *
     * Final onSaveInstanceState method: Hands the state to the map overlay
     */
    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The overlay gets the same outState after super has written to it.
        this.canvas.onCreate( outState)
    }

    /**
     * 最终化 onStop 方法
     *
     * 停止时调用地图覆盖层的 onDestroy
     *
     * Final onStop method: Calls onDestroy on the map overlay
     */
    final override fun onStop() {
        super.onStop()
        this.canvas.onDestroy()
    }
}
