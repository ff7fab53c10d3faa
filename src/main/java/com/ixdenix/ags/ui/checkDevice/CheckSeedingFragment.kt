/*
 * Shows three seeding entries in a two-column grid through SettingStringAdapter, each with the
 * placeholder status "-". The first label is a literal string and the other two come from string
 * resources; the list is built once in onViewCreated and is not updated afterwards.
 */
package com.ixdenix.ags.ui.checkDevice

import app.core3.TypedHolder
import app.sortie.SettingStringAdapter
import app.ui.events.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdenix.ags.model.SingleSettingString

class CheckSeedingFragment : BaseFragment() {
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
        super.onViewCreated(view, savedInstanceState)
        recyclerView = binding!!.secondary as RecyclerView
        // Three entries in two columns give two rows, the second with one entry.
        recyclerView.layoutManager = GridLayoutManager(this.requireContext(), 2)
        items = ArrayList()
        items.add(SingleSettingString("甩盘", "-", true))
        items.add(SingleSettingString(getString(com.ixdenix.ags.R.string.motorOne), "-", true))
        items.add(SingleSettingString(getString(com.ixdenix.ags.R.string.motorTwo), "-", true))
        recyclerView.adapter = SettingStringAdapter(items)
    }
}
