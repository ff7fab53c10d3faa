/*
 * Lists power samples in a vertical list that grows or updates as samples arrive. onViewCreated
 * binds the adapter to powerItems, which starts empty, and observes AppState.powerLive; showSample
 * then changes that list in place and tells the adapter which position changed. Because showSample
 * uses the lateinit adapter, it can only run after onViewCreated.
 */
package com.ixdenix.ags.ui.checkDevice

import app.ui.binding.CalibrationBinding
import app.blocks.AppState
import app.core.MotionSample
import app.settings.ViewTypeAdapter
import app.ui.events.BaseFragment
import ags.liveData.DispatchingObserver
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CheckPowerFragment : BaseFragment(),View.OnClickListener {
    var binding: CalibrationBinding? = null
    private lateinit var adapter: ViewTypeAdapter
    /**
     * Starts empty and is the list handed to the adapter; in this code only showSample adds to it,
     * and it replaces matching ids, so each id appears at most once.
     */
    private val powerItems: ArrayList<MotionSample> = arrayListOf()
    private val pendingItems = arrayListOf(
        MotionSample(),
        MotionSample(),
        MotionSample(),
        MotionSample()
    )
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = CalibrationBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.recyclerView.itemAnimator = null
        binding!!.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        adapter = ViewTypeAdapter(this,2)
        binding!!.recyclerView.adapter = adapter
        adapter.setItems(powerItems)
        binding!!.actionButton.setOnClickListener(this)
        this.observe(AppState.powerLive, DispatchingObserver(9, this))
    }

    /**
     * A power sample from powerLive: it replaces the listed sample with the same id, or is added
     * after the others, and the list is redrawn.
     */
    fun showSample(sample: MotionSample) {
        // indexOfFirst returns -1 when no sample has this id. With ids [a, b], a new b gives 1 and
        // replaces the entry there, while c gives -1 and is appended at position 2.
        val index = powerItems.indexOfFirst { it.id == sample.id }
        if (index >= 0) {
            powerItems[index] = sample
            adapter.notifyItemChanged(index)
        } else {
            powerItems.add(sample)
            adapter.notifyItemInserted(powerItems.size - 1)
        }
    }

    override fun onClick(v: View?) {
        v?.apply {
            when(id) {
            }
        }
    }
}
