/*
 * Shows six spraying entries in a two-column grid through SettingStringAdapter. The labels come
 * from string resources and the statuses are fixed literals that mix "-", "NG" and "OK". The list
 * is built once in onViewCreated and is not updated afterwards.
 */
package com.ixdenix.ags.ui.checkDevice

import app.core3.TypedHolder
import app.sortie.SettingStringAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdenix.ags.model.SingleSettingString
import app.ui.events.BaseFragment

class CheckSprayingFragment : BaseFragment() {
    private var binding: TypedHolder? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var items: ArrayList<SingleSettingString>
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = TypedHolder.inflate(inflater, container)
        return binding!!.primary as View
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = binding!!.secondary as RecyclerView
        // Six entries fill three full rows of two.
        recyclerView.layoutManager = GridLayoutManager(this.requireContext(), 2)
        items = ArrayList()
        items.add(SingleSettingString(getString(com.ixdenix.ags.R.string.lowPressure), "-", true))
        items.add(SingleSettingString(getString(com.ixdenix.ags.R.string.leftPump), "NG", true))
        items.add(SingleSettingString(getString(com.ixdenix.ags.R.string.midPump), "-", true))
        items.add(SingleSettingString(getString(com.ixdenix.ags.R.string.rightPump), "OK", true))
        items.add(SingleSettingString(getString(com.ixdenix.ags.R.string.water), "-", true))
        // Unlike the five entries above, this one passes false as its third argument and has a
        // literal status string.
        items.add(SingleSettingString(getString(com.ixdenix.ags.R.string.switch1), "有水", false))
        recyclerView.adapter = SettingStringAdapter(items)
    }
}
