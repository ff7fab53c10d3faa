/*
 * Measures a new block, or rebuilds one in progress, using the view model's rings. onCreate
 * rebuilds the outer ring and barrier rings from the "preBlock" coordinate arrays and
 * "preBlockAlt" arrays, and separately loads a block from the "block" JSON when one is given. The
 * rebuild runs only while the view model's loaded flag is false, so a recreated fragment does not
 * append the same points to the ring again. The Done action warns about a ring with one or two
 * points, and otherwise opens a name prompt prefilled with the current date and time.
 */
package com.ixdenix.ags.ui.work

import android.os.Bundle
import android.view.View
import app.blocks.ui.BlockMeasureAction
import app.blocks.ui.DroneCommandAction
import app.ui.lambda2.OnConfirmListener
import app.callbacks.ClickListener
import com.google.gson.Gson
import com.ixdenix.ags.R
import com.ixdenix.ags.model.Block
import app.tasks.launchTask
import format.formatDate
import app.geo.LatLng2
import geo.BreakPoint as RingPoint3D
import geoutil.toRingPoint3dList
import app.model.InputPopup
import app.drone.MainMapActivity
import app.popup.PopupConfig
import app.ags.task.ActionCoroutine

class BlockMeasureFragment : BlockViewModelFragment(editable = false, readOnly = false) {

    /** The device the block is measured with: "bs" (a base station) saves the block with group 1, any other with 0. */
    var measureType: String = ""

    fun saveMeasure() {
        val time = System.currentTimeMillis()
        val context = requireContext()
        val title = getString(R.string.admin_point_set)
        // The default name has minute precision, for example "2024-05-01 14:30", so two blocks
        // saved in the same minute get the same suggested name.
        val value = formatDate(time, "yyyy-MM-dd HH:mm")
        val result = viewModel.areaLive.value
        val popup = InputPopup(context, title, value).apply {
            onCancel = DroneCommandAction.action3
            onConfirm = OnConfirmListener(19, this@BlockMeasureFragment)
        }
        popup.show()
    }

    override fun setupViews() {
        launchCoroutine(ActionCoroutine(22, null, this))
    }

    override fun onDoneClicked() {
        val viewModel = viewModel
        val ring = viewModel.currentRing
        // A ring of one or two points triggers the warning; an empty ring or one with three or
        // more points goes straight to saveMeasure.
        val condition = ring.size < 3 && !ring.isEmpty()

        if (condition) {
            val context = requireContext()
            val config = PopupConfig().apply {
                title = ""
                cancelable = true
                buttonBackground = R.drawable.btn_custom_oval
                buttonTextColor = R.color.tint_dark_blue
                showDivider = true
                showCancel = true
                title = getString(R.string.admin_point_set)
                message = getString(R.string.unfinished)
                confirmCallback = BlockMeasureAction(this@BlockMeasureFragment, 0)
            }
            launchTask(context, config)
        } else {
            saveMeasure()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val gson = Gson()
        val pre = requireArguments().getString("preBlock")
        val preAlt = requireArguments().getString("preBlockAlt")
        val json = requireArguments().getString("block")

        // Either argument alone starts the rebuild. Gson returns null for a null string, so with
        // only "preBlockAlt" set, pointLists is empty and the current ring becomes the only entry
        // in rings.
        if(!pre.isNullOrEmpty() || !preAlt.isNullOrEmpty()) {
            val viewModel = viewModel
            // Each inner array holds one ring's coordinates; index 0 is the outer ring and the
            // later entries are barriers.
            val heightLists = gson.fromJson(pre, Array<DoubleArray>::class.java)
            val sourceIndices = ArrayList<Int>()
            val pointLists: List<List<LatLng2>> = if (heightLists != null) {
                val lists = ArrayList<List<LatLng2>>()
                for ((index, data) in heightLists.withIndex()) {
                    // empty rings are skipped, except the first one
                    if (index != 0 && data.isEmpty()) {
                        continue
                    }
                    val points = ArrayList<LatLng2>()
                    // the values are stored as consecutive coordinate pairs
                    for (i in data.indices step 2) {
                        // Each array must hold an even count; with an odd count the last data[i +
                        // 1] is out of bounds and throws.
                        points.add(LatLng2(data[i], data[i + 1]))
                    }
                    lists.add(points)
                    sourceIndices.add(index)
                }
                lists
            } else {
                emptyList()
            }
            // Null when "preBlockAlt" is missing or empty, in which case every ring is converted
            // with a null argument.
            val parameterList = gson.fromJson(preAlt, Array<DoubleArray>::class.java)
            if (!viewModel.loaded) {
                viewModel.loaded = true
                var ringIndex = 0
                val ring = viewModel.mainRing
                val rings = viewModel.rings
                if (pointLists.isNotEmpty()) {
                    val first = pointLists.first()
                    // Each point list takes the "preBlockAlt" entry of the ring it was built from,
                    // so dropped empty rings do not shift the altitudes.
                    val points = first.toRingPoint3dList(parameterList?.get(0))
                    // The points are appended to mainRing without clearing it first; the loaded
                    // flag above prevents a second append.
                    ring.addAll(points)
                    rings.clear()
                    // This yields the indices 1 to size - 1, the barriers only, and is empty when
                    // there is just an outer ring. "preBlockAlt" must have an entry at each
                    // sourceIndices value, or get throws.
                    List(pointLists.size - 1, init = { it + 1 }).forEach {
                        val top = ArrayList<RingPoint3D>()
                        val anchors = pointLists[it].toRingPoint3dList(parameterList?.get(sourceIndices[it]))
                        top.addAll(anchors)
                        rings.add(top)
                    }
                }
                // Editing resumes on the last barrier: three barriers give ringIndex 2. With no
                // barriers, the existing current ring becomes rings[0], so rings is never empty
                // afterwards.
                if (rings.isNotEmpty()) {
                    ringIndex = rings.lastIndex
                    val last = rings.last()
                    viewModel.currentRing = last
                } else {
                    ringIndex = 0
                    val current = viewModel.currentRing
                    rings.add(current)
                }
                viewModel.ringIndex = ringIndex
                viewModel.startAreaCalc()
                // The live data receive the same list objects the view model already holds, not
                // copies.
                viewModel.outerRingLive.value = ring
                viewModel.ringsLive.value = rings
            }
        }
        // The block JSON is handled after the rebuild and independently of it, so both can run on
        // the same arguments.
        if (!json.isNullOrEmpty()) {
            val viewModel = viewModel
            val block = gson.fromJson(json, Block::class.java)
            viewModel.loadBlock(block)
            //加载块作业面
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        binding.viewClass.setOnClickListener(ClickListener(27, this))
        val activity = requireActivity()
        val mainActivity = activity as MainMapActivity
        // The cast requires a MainMapActivity host; the activity then redraws its track lines.
        mainActivity.restoreTrackLines()
    }

    /** Enables or disables the view [id] of this screen (the measure panel's confirm button). */
    fun setEnabledById(id: Int, enabled: Boolean) {
        view?.findViewById<View>(id)?.isEnabled = enabled
    }

    /** Hides (GONE) the view [id] of this screen. */
    fun hideView(id: Int) {
        view?.findViewById<View>(id)?.visibility = View.GONE
    }
}
