/*
 * Lets the user cut a stored block by picking two points, C1 and C2, on the map, and then either
 * confirm the cut or correct the boundary through those points. The block arrives as JSON in the
 * "block" argument and is drawn as a boundary line plus barriers. The fragment registers itself
 * with the canvas host's listener lists while its view exists, so marker taps reach
 * onStringReceived and onGet, and panel results reach onResult. customPoints is the shared state:
 * the back button appends to it, marker edits overwrite it, and every redraw and button state is
 * derived from its size. Confirm runs the view model's slicing and saves the result in a
 * coroutine.
 */
package com.ixdenix.ags.ui.work

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.ixdenix.ags.R
import com.ixdenix.ags.databinding.LayoutSliceBinding
import com.ixdenix.ags.fragment.MapVideoBaseFragment
import com.ixdenix.ags.model.Block

import app.map.ColorDefaults
import app.map.KeyValueHandler
import app.map.MapOverlayManager
import app.map.ResultListener
import app.map.StringListener

import app.blocks.MapViewModel
import app.blocks.confirmWHSelectArea
import app.blocks.plotRouteChildToMap
import app.blocks.replacePointsAndFitBoundary
import app.blocks.revertSlices
import app.blocks.ui.BlockSliceObserver
import app.block2.saveBlocksSuspend
import app.block3.ContinuationDispatch
import androidx.lifecycle.lifecycleScope
import blockedit.StatusResponse
import com.ixdenix.ags.ui.widget.LatLngPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

import app.breakpoint.PumpUtils.toPointLists

import app.geo.LatLng2

class BlockSliceFragment : MapVideoBaseFragment(),View.OnClickListener, ResultListener, StringListener, KeyValueHandler {
    val viewModel: MapViewModel by viewModels()
    lateinit var block: Block
    // 自定义点的缓存 (存放 Marker 的 LatLng)
    val customPoints = ArrayList<LatLng2>()
    /** How many block route lines ("block<i>") BlockSliceObserver has drawn on the canvas. */
    var blockCount = 0
    var index = 0

    private var _binding: LayoutSliceBinding? =null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only view-lifetime callbacks
     * may touch it.
     */
    private val binding get() = _binding!!

    /** The view BlockSliceObserver's other kind enables: the confirm button. */
    class ViewHolder(val target: View)
    /**
     * Builds a new wrapper on every read, so it must not be read once the view is destroyed.
     */
    val holder get() = ViewHolder(binding.confirmButton)
    /**
     * Redraws the C1/C2 overlays from customPoints and removes whatever the current count no
     * longer needs. With 0 points everything is removed, with 1 point only C1 remains, and with 2
     * points both markers plus a white line between them are drawn. The button state is then
     * resynced.
     */
    fun refreshMapLayers() {
        when(customPoints.size){
            0-> {
                getCanvasHost().removePoint("line")
                getCanvasHost().removePoint("custom_1")
                getCanvasHost().removePoint("custom_2")
            }
            1->{
                val point1 = customPoints[0]
                getCanvasHost().addMarker("custom_1", point1.latitude, point1.longitude, "C1", ColorDefaults.gridColor, 0, -0.6f)
                getCanvasHost().removePoint("line")
                getCanvasHost().removePoint("custom_2")
            }
            else->{
                val point1 = customPoints[0]
                val point2 = customPoints[1]
                getCanvasHost().addMarker("custom_1", point1.latitude, point1.longitude, "C1", ColorDefaults.gridColor, 0, -0.6f)
                getCanvasHost().addMarker("custom_2", point2.latitude, point2.longitude, "C2", ColorDefaults.gridColor, 0, -0.6f)

                getCanvasHost().addPolyline(
                    "line",
                    listOf(point1, point2),
                    Color.WHITE, 100, 3.0f)
            }
        }

        updateButtonVisibility()
    }
    /**
     * Clears both the drawn overlays and the cache, and leaves the buttons showing confirm again.
     */
    fun clearCustomLayers() {
        getCanvasHost().removePoint("custom_1")
        getCanvasHost().removePoint("custom_2")
        getCanvasHost().removePoint("line")
        customPoints.clear()
        updateButtonVisibility()
    }
    /**
     * Redraws the existing C labels in the normal grid colour with the highlight flag false,
     * undoing the highlight that onStringReceived applies.
     */
    fun hideCustomLabels(){
        when(customPoints.size){
            0-> {

            }
            1->{
                getCanvasHost().addLabel( ColorDefaults.gridColor,"custom_1", "C1", false)
            }
            else->{

                getCanvasHost().addLabel( ColorDefaults.gridColor,"custom_1", "C1", false)

                getCanvasHost().addLabel( ColorDefaults.gridColor,"custom_2", "C2", false)

            }
        }
    }
    fun setPanelVisible(boolean: Boolean){
        binding.l2Panel.visibility = if (boolean) View.VISIBLE else View.GONE

    }
    fun updateButtonVisibility() {
        // Correction (the cut through C1 and C2) is shown only with exactly two points. Confirm is
        // shown for any other count.
        binding.confirmButton.visibility = if (customPoints.size != 2) View.VISIBLE else View.GONE
        binding.errorCorrectionButton.visibility = if (customPoints.size == 2) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without arguments, so callers must
        // always pass the block JSON.
        block = Gson().fromJson(requireArguments().getString("block"), Block::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): View? {
         _binding = LayoutSliceBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Undoes the three registrations made in onViewCreated, so the canvas host no longer calls
        // back into a fragment without a view.
        getCanvasHost().shapes.remove(this)

        getCanvasHost().circles.remove(this)
        getCanvasHost().markerListeners.remove(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getDroneCanvas().setHighlighted(true)

            binding.closeButton.setOnClickListener{
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            getCanvasHost().refreshOverlays()
            val pts1 = toPointLists(block.boundary)

            // 第一条为地块边界，其余为障碍物
            pts1.forEachIndexed { index, item ->
                if (index == 0){
                    MapOverlayManager.addRouteLine(getCanvasHost(), "block"+index,item,  true)

                }
                else {
                    getCanvasHost().addBarrier("barrier" + index,item,false);
                }
            }
            getCanvasHost().removeAllOverlays()

            // 绑定按钮
         binding.backButton.setOnClickListener(this)
        binding.slaveButton.setOnClickListener(this)
            binding.errorCorrectionButton.setOnClickListener(this)
        binding.confirmButton.setOnClickListener(this)

        // These adds must stay paired with the removes in onDestroyView.
        getCanvasHost().shapes.add(this)
        getCanvasHost().circles.add(this)
        getCanvasHost().markerListeners.add(this)
        viewModel.plotRouteChildToMap(block, false)

        // Each new slice list is redrawn through the member plotRouteChildToMap, not the
        // view-model extension called just above.
        observe(viewModel.pathsState, Observer {
            plotRouteChildToMap(block, false)
        })
        // Confirm is enabled once the block is cut (the view model's cache holds a slice).
        observe(viewModel.loadingState, BlockSliceObserver(this, 1))
        // Fires when loading reports false while two custom points are set, prompting the user to
        // confirm. The cast throws if loadingState ever emits a non-Boolean.
        observe(viewModel.loadingState, Observer {
            if (customPoints.size==2&&!(it as Boolean)){
                showToast("当前坐标系有偏差，点击确认修改")
            }
        })


    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.confirmButton -> {
                // Slices the selected area using the block's metadata. The returned blocks are
                // persisted asynchronously, and the view moves on only when that save emits.
                val blocks = viewModel.confirmWHSelectArea(block.blockName,
                    block.blockType,
                    block.groupId,
                    block.farmerName,
                    block.farmerPhone,
                )
                launchOnUi {
                    saveBlocks(blocks)
                }

            }
            //撤销
            R.id.slaveButton -> {
                // Undoes the view model's slices and also drops both custom points, so the map and
                // the cache stay consistent.
                viewModel.revertSlices()
                clearCustomLayers()
            }
            //纠错
            R.id.errorCorrectionButton -> {
                // Reading both points assumes exactly two exist, which holds because this button
                // is visible only when the size is 2. The points are cleared even when the slice
                // limit blocks the correction.
                if (checkRouteTrack()) {
                    val p1 = customPoints[0]
                    val p2= customPoints[1]
                    viewModel.replacePointsAndFitBoundary(p1, p2)
                }
                clearCustomLayers()
            }
            R.id.backButton -> {
                // Appends the canvas's currently selected point as the next C marker. For example,
                // with one point stored, index becomes 2 and marker "custom_2" is added. Reaching
                // two points then redraws everything so that the connecting line appears.
                val selectedPoint = getCanvas().getSelectedPoint()

                if (selectedPoint!=null && customPoints.size < 2){
                    val index = customPoints.size + 1
                    customPoints.add(selectedPoint)

                    getCanvasHost().addMarker("custom_$index", selectedPoint.latitude, selectedPoint.longitude, "C$index", ColorDefaults.gridColor, 0, -0.6f)


                    updateButtonVisibility()
                    if (customPoints.size==2){
                        refreshMapLayers()
                    }
                }
            }

        }
    }

    /**
     * A panel result only closes the panel and un-highlights labels; the coordinates themselves
     * arrive through the panel's homeLatLng callback.
     */
    override fun onResult(latLng: LatLng2) {
        setPanelVisible(false)
        hideCustomLabels()

    }

    override fun onStringReceived(key: String) {
        // 自定义点的 key 形如 "custom_N"，N 从 1 开始
        val index = if (key.startsWith("custom")) key.substring(7).toInt() else -1
        if (index >= 0) {
            val pointIndex = index - 1
            val point = customPoints[pointIndex]
            getCanvasHost().addLabel(ColorDefaults.highlightColor, key, "C$index", true)
            setPanelVisible(true)
            val title = getString(2132018771)
            val panel = binding.l2Panel.findViewById<LatLngPanel>(R.id.latLngPanel)
            val config = panel.state
            config.modeName = title
            panel.setState(pointIndex, point.latitude, point.longitude, 0.0)
            config.showAltitude = false
            config.altitude = 0.0
            config.telemetry = StatusResponse.BLOCK
            // Runs when the panel submits new coordinates: it replaces the cached point,
            // un-highlights its label and redraws the markers and line.
            config.homeLatLng = { lat, lng, _ ->
                customPoints[pointIndex] = LatLng2(lat, lng)
                getCanvasHost().addLabel(ColorDefaults.gridColor, key, "C$index", false)
                refreshMapLayers()
            }
            config.onCancel = {
                setPanelVisible(false)
                hideCustomLabels()
            }
            panel.updateViews()
        }
    }

    override fun onPut(key: String, value: LatLng2) {

    }
    override fun onRemove(key: String, value: LatLng2) {

    }
    /**
     * Stores a moved marker's new position back into customPoints using the same "custom_N"
     * parsing, then redraws. Keys without the prefix are ignored.
     */
    override fun onGet(key: String, value: LatLng2) {
        val index = if (key.startsWith("custom")) key.substring(7).toInt() else -1
        if (index == -1) return
        customPoints[index - 1] = value
        refreshMapLayers()
    }
    /**
     * Draws the latest slices (the view model's pathsState) as the block lines "block<i>";
     * [fit] also fits the camera to everything drawn.
     */
    fun plotRouteChildToMap(block: Block, fit: Boolean) {
        // Reuses the observer logic with kind 0 against the current pathsState value, so a manual
        // call and an observed change draw the same way.
        BlockSliceObserver(this, 0).onChanged(viewModel.pathsState.value)
        if (fit) getCanvasHost().removeAllOverlays()
    }

    /** Runs [task] in the view's lifecycle scope on the main thread. */
    fun launchOnUi(task: suspend CoroutineScope.() -> Unit) {
        // Because the scope belongs to the view's lifecycle, the coroutine is cancelled when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main, block = task)
    }

    /** Stores the sliced blocks locally; ContinuationDispatch kind 3 then leaves for the block list. */
    suspend fun saveBlocks(blocks: List<Block>) {
        // flowOn moves only the saving upstream onto the IO dispatcher, while collection stays in
        // the caller's context (Main when started through launchOnUi).
        flow<List<Long>> { saveBlocksSuspend(blocks, this) }
            .flowOn(Dispatchers.IO)
            .collect(ContinuationDispatch(3, this))
    }

    /**
     * Allows the correction only while the current slice count is at most 20. For example, 21
     * slices shows a toast and returns false, and a null value counts as 1 and passes.
     */
    private fun checkRouteTrack(): Boolean {
        val limit = 20 // 定义最大限制

        // 没有数据时按 1 份计
        val count = (viewModel.pathsState.value as List<*>?)?.size ?: 1

        return if (count > limit) {
            showToast(2132017475)
            false
        } else {
            true
        }
}

}
