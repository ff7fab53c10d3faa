/*
 * Shows real-time parameters in a four-column grid. Each name from a string array starts with the
 * value "-"; the list goes to a BatteryAdapter, and rtParamsEvent is observed with a
 * DispatchingObserver that targets this fragment. getLabel picks one of five radar labels from a
 * status bit mask.
 */
package com.ixdenix.ags.ui.advancedSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ags.liveData.DispatchingObserver
import app.blocks.AppState
import app.core3.TypedHolder
import app.ui.events.BaseFragment
import com.ixdenix.ags.model.RealTimeParamsString
import app.model.BatteryAdapter

class RTParamsFragment: BaseFragment() {
    var binding: TypedHolder? = null

    lateinit var radarLabels: Array<String>
    /**
     * Kept across view recreation, unlike binding, so onViewCreated must clear it before refilling
     * it.
     */
    val paramItems = ArrayList<RealTimeParamsString>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val holder = TypedHolder.inflate(
            inflater,
            container
        )
        binding = holder
        return holder.primary as FrameLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loaded here, so getLabel can be used only after onViewCreated has run.
        radarLabels = resources.getStringArray(2130903067)
        (binding!!.secondary as RecyclerView).itemAnimator = null
        (binding!!.secondary as RecyclerView).layoutManager = GridLayoutManager(requireContext(), 4)
        val names = resources.getStringArray(2130903043)
        // Without this clear, each recreation of the view would append the names again and
        // duplicate the rows.
        paramItems.clear()
        names.forEach {
            paramItems.add(RealTimeParamsString(it, "-"))
        }
        adapter = BatteryAdapter(1)
        adapter.setItems(paramItems)
        (binding!!.secondary as RecyclerView).adapter = adapter
        observe(AppState.rtParamsEvent, DispatchingObserver(7, this))

    }

    lateinit var adapter: BatteryAdapter

    /**
     * Returns the label for the lowest of bits 0 to 3 that is clear, or radarLabels[4] when all
     * four bits are set. For example, status 0b0101 has bit 1 clear, giving radarLabels[1], and
     * status 0 gives radarLabels[0]. The array needs at least five entries.
     */
    fun getLabel(status: Int): String {
        return when {
            (status and 0x1) == 0 -> radarLabels[0]
            (status and 0x2) == 0 -> radarLabels[1]
            (status and 0x4) == 0 -> radarLabels[2]
            (status and 0x8) == 0 -> radarLabels[3]
            else -> radarLabels[4]
        }
    }
}
