/*
 * Shows nine numeric sensitivity entries in a two-column list and opens a confirm dialog when one
 * of them is ready for editing. onViewCreated builds the nine StyleSpec entries, hands them to
 * ViewTypeAdapter, copies each start value into saved, starts observing AppState.paramsLive and,
 * when a drone is present, sends one config packet. onEditorReady turns the editor's typeIndex
 * into an action id, and showEditDialog builds a PopupConfig whose confirm and cancel callbacks
 * both receive that editor and this fragment. The binding can only be used between onCreateView
 * and onDestroyView.
 */
package com.ixdenix.ags.ui.advancedSettings

import density.DensityUtil
import app.blocks.AppState
import app.core3.TypedHolder
import app.adapter.CommonHelpers
import app.drone2.NumberEditorListener
import app.drone2.StyleSpec
import app.map.OverlayActionLambda
import app.map2.ViewUtils
import app.popup.PopupConfig
import app.settings.ViewTypeAdapter
import app.ui.events.BaseFragment
import app.ui.lambda.FragmentActionLambda
import ags.liveData.DispatchingObserver
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.widget.NumberEditorView
import v4.ItemSpacingDecoration

class SensitivitySettingsFragment : BaseFragment(), NumberEditorListener {
    /**
     * Null outside the view lifecycle, so every binding!! below assumes onCreateView has run and
     * onDestroyView has not.
     */
    private var binding: TypedHolder? = null
    private lateinit var params: ArrayList<StyleSpec>
    lateinit var adapter: ViewTypeAdapter
    /**
     * Holds one value per entry of params, in the same order, and is filled from each spec's
     * startValue in onViewCreated; reading it before then throws because it is lateinit.
     */
    lateinit var saved: FloatArray
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? {
        binding = TypedHolder.inflate(inflater, container)
        return binding!!.primary as View
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onEditorReady(view: NumberEditorView) {
        // Each typeIndex from 0 to 8, one per spec built in onViewCreated, picks a fixed action id
        // for the confirm callback; for example, typeIndex 2 opens the dialog with 7. Any other
        // index opens no dialog.
        when (view.data.typeIndex) {
            0 -> this.showEditDialog(view, 1)
            1 -> this.showEditDialog(view, 12)
            2 -> this.showEditDialog(view, 7)
            3 -> this.showEditDialog(view, 11)
            4 -> this.showEditDialog(view, 4)
            5 -> this.showEditDialog(view, 16)
            6 -> this.showEditDialog(view, 3)
            7 -> this.showEditDialog(view, 15)
            8 -> this.showEditDialog(view, 9)
        }
    }

    private fun showEditDialog(editor: NumberEditorView, actionId: Int) {
        CommonHelpers.launchTask(this.requireContext(), PopupConfig().apply {
            title = ""
            cancelable = true
            this.showCancel = true
            buttonBackground = R.drawable.btn1
            buttonTextColor = R.color.black
            showDivider = true
            // The title combines the editor's label with its current value formatted through
            // ViewUtils, so it shows the value as it was when the dialog opened.
            title =
                getString(R.string.update_field_title, editor.data.label, ViewUtils.formatFloat(editor.currentValue, 0))
            cancelable = false
            // The confirm callback also carries the action id chosen in onEditorReady; the cancel
            // callback gets only the editor and this fragment.
            confirmCallback = OverlayActionLambda(this@SensitivitySettingsFragment, editor, actionId, 3)
            this.cancelCallback = FragmentActionLambda(editor, 10, this@SensitivitySettingsFragment)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val spec0 = StyleSpec(60f, 300f, 60f, 1f, 0, getString(R.string.transmitter_rudder_big_front))
        val spec1 = StyleSpec(5f, 70f, 5f, 1f, 1, getString(R.string.transmitter_rudder_medium_front))
        val spec2 = StyleSpec(0f, 25f, 0f, 1f, 2, getString(R.string.transmitter_rudder_small_front))
        val spec3 = StyleSpec(200f, 400f, 200f, 1f, 3, getString(R.string.transmitter_rudder_big_rear))
        val spec4 = StyleSpec(200f, 600f, 200f, 1f, 4, getString(R.string.transmitter_rudder_medium_rear))
        val spec5 = StyleSpec(0f, 50f, 0f, 1f, 5, getString(R.string.transmitter_rudder_small_rear))
        val spec6 = StyleSpec(120f, 600f, 120f, 1f, 6, getString(R.string.transmitter_rudder_big_varied_speed))
        val spec7 = StyleSpec(50f, 200f, 50f, 1f, 7, getString(R.string.transmitter_rudder_medium_varied_speed))
        val spec8 = StyleSpec(0f, 15f, 0f, 1f, 8, getString(R.string.transmitter_rudder_small_varied_speed))
        params = arrayListOf(spec0, spec1, spec2, spec3, spec4, spec5, spec6, spec7, spec8)
        // The adapter takes this fragment as well as the list, which lets its editors report back
        // through onEditorReady.
        adapter = ViewTypeAdapter(this, 1)
        (binding!!.secondary as RecyclerView).itemAnimator = null
        (binding!!.secondary as RecyclerView).layoutManager = GridLayoutManager(this.requireContext(), 2)
        (binding!!.secondary as RecyclerView).addItemDecoration(
            ItemSpacingDecoration(0, DensityUtil.dpToPx(36.0f), 0, 1, 36, true, 2)
        )
        (binding!!.secondary as RecyclerView).adapter = adapter
        // Nine entries in two columns give five rows, and the last row holds a single entry.
        adapter.setItems(params)
        saved = FloatArray(params.size)
        // saved[idx] lines up with params[idx], so a position in the list is also a position in
        // saved.
        for ((idx, i) in this.params.withIndex()) {
            saved[idx] = i.startValue
        }
        // The observer is registered before the request packet below is sent, so it is already
        // attached when that packet goes out.
        observe(AppState.paramsLive, DispatchingObserver(8, this))
        // When AppState has no drone, no packet is sent and the list keeps the values the specs
        // were built with.
        AppState.drone?.apply {
            commandSender.apply {
                sendBytes(commandBuilder.buildConfigPacket(31, 0))
            }
        }
    }
}
