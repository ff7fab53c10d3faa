/*
 * Shows five radar entries with fixed status texts in a two-column grid through
 * SettingStringAdapter. The list is built once in onViewCreated, and nothing in this class updates
 * it afterwards.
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

class CheckRadarFragment : BaseFragment() {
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
        // Five entries in two columns make three rows, and the last row holds a single entry.
        recyclerView = binding!!.secondary as RecyclerView
        recyclerView.layoutManager = GridLayoutManager(this.requireContext(), 2)
        items = ArrayList()
        // Each status is a literal string set here rather than a value read from the device, so
        // the grid always shows the same results.
        items.add(SingleSettingString("前避障雷达", "NG", true))
        items.add(SingleSettingString("后避障雷达", "NG", true))
        items.add(SingleSettingString("前全向雷达", "OK", true))
        items.add(SingleSettingString("后全向雷达", "OK", true))
        items.add(SingleSettingString("防地雷达", "OK", true))
        recyclerView.adapter = SettingStringAdapter(items)
    }
}
