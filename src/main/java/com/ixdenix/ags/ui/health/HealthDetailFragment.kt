/*
 * Shows the health entries for one category, chosen by the healthType argument, with a title, a
 * one-column list, an empty view and three filter tabs. onViewCreated maps the category to a title
 * and to a set of device type codes, builds the list, and then calls loadHealthData. That method
 * rebuilds allItems from two AppState sources. The first is the per-device statuses in signalR
 * whose devType is one of the codes. The second, for category 1 only, is the warnings in signalQ
 * whose text contains either battery string. The adapter shows shownItems, which the tabs refill
 * from allItems through applyFilter; the refresh icon reloads both.
 */
package com.ixdenix.ags.ui.health

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.binding.ComposeRouteBinding
import app.blocks.AppState
import app.core.DroneStatus
import app.blocks.Warning
import app.callbacks.ClickListener
import com.ixdenix.ags.R
import com.ixdenix.ags.model.HealthManage
import app.ui.events.BaseFragment
import app.model.BatteryAdapter
import parsing.StringUtils2
import java.util.concurrent.ConcurrentHashMap

class HealthDetailFragment : BaseFragment(), View.OnClickListener {
    private var binding: ComposeRouteBinding? = null
    lateinit var deviceAdapter: BatteryAdapter
    /**
     * The adapter displays this list; it is refilled from allItems by loadHealthData and
     * applyFilter.
     */
    private val shownItems = mutableListOf<HealthManage>()
    /**
     * Every entry from the last load, before any tab filter.
     */
    private val allItems = mutableListOf<HealthManage>()
    /**
     * Stays -1 when there are no arguments; then neither the title nor any code is set.
     */
    private var curHealthType = -1
    /**
     * Device types accepted from signalR. Categories 3 and 6 and any unknown value add no codes,
     * so they take nothing from signalR.
     */
    private var curStrCodes = mutableListOf<Int>()
    private var filterMode = 3  // 1 and 2 keep one warn type, 3 keeps all items

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = ComposeRouteBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = arguments
        if (bundle != null) {
            curHealthType = bundle.getInt("healthType", -1)

            Log.v("lanfeng","enter lanfeng---curHealthType: $curHealthType")
            var titleRes: Int
            // Categories 0 to 7 each have their own title; any other value gets the general health
            // title.
            when (curHealthType) {
                0 -> {
                    titleRes = R.string.device__fc_err
                }

                1 -> {
                    titleRes = R.string.device__warn_info
                }

                2 -> {
                    titleRes = R.string.device__alarm_info
                }

                3 -> {
                    titleRes = R.string.device_fault_info
                }

                4 -> {
                    titleRes = R.string.device__version
                }

                5 -> {
                    titleRes = R.string.device__user_data_group
                }

                6 -> {
                    titleRes = R.string.device__rc
                }

                7 -> {
                    titleRes = R.string.app_version
                }

                else -> {
                    titleRes = R.string.device__health_title
                }
            }

            // For example, category 2 accepts device types 9 and 8, and category 0 accepts four
            // types: 17, 1, 151 and 150.
            when (curHealthType) {
                0 -> {
                    curStrCodes.add(17)
                    curStrCodes.add(1)
                    curStrCodes.add(151)
                    curStrCodes.add(150)
                }
                1 -> {
                    curStrCodes.add(11)
                }

                2 -> {
                    curStrCodes.add(9)
                    curStrCodes.add(8)
                }

                4 -> {
                    curStrCodes.add(16)
                }

                5 -> {
                    curStrCodes.add(12)
                }

                7 -> {
                    curStrCodes.add(10)
                }
            }

            // The title is set only when arguments were passed.
            binding!!.labelCatch.text = getString(titleRes)

        }


        deviceAdapter = BatteryAdapter(3, this)
        (binding!!.viewWhile as RecyclerView).run {
            itemAnimator = null
            // A single column makes the grid behave as a vertical list.
            layoutManager = GridLayoutManager(requireContext(), 1)
            adapter = deviceAdapter
            deviceAdapter.setItems(shownItems)

        }
        // Shows the empty view until loadHealthData has filled the list.
        updateEmptyState()



        // The all tab starts selected, matching the initial filterMode of 3.
        binding!!.labelClass.isSelected = true
        (binding!!.bindingImport as View).setOnClickListener(
            ClickListener(16, this@HealthDetailFragment)
        )
        // The title and three tabs, and the refresh icon, all go through onClick.
        binding!!.labelSuper.setOnClickListener(this)
        binding!!.labelClass.setOnClickListener(this)
        binding!!.labelFinal.setOnClickListener(this)
        binding!!.viewThrow.setOnClickListener(this)
        binding!!.iconConst.setOnClickListener(this)
        loadHealthData()
    }


    fun loadHealthData() {
        // Both lists are cleared first, so each call replaces the entries rather than adding to
        // them.
        allItems.clear()
        shownItems.clear()

        // If there is no map yet, no signalR entries are added.
        val mIdData = AppState.signalR.value as ConcurrentHashMap<*, *>?
        for (entry in mIdData?.entries.orEmpty()) {
            val key = (entry.value as DroneStatus).devType
            // devType is converted with toInt before it is compared with the category codes.
            if (curStrCodes.contains(key.toInt())) {
                // This loop finds the same code that contains just matched, and the break stops it
                // there, so each device's warnings are added once.
                for (code in curStrCodes) {
                    if(key.toInt() == code){
                        val list = (entry.value as DroneStatus).extraInfo as List<Warning>

                        for (warn in list) {
                            // Every signalR warning gets the flight controller error title and the
                            // transmitter icon, with the warning's code passed for both code
                            // fields.
                            val title = getString(R.string.device__fc_err)
                            val richText = warn.warnString
                            val descText = warn.descString

                            allItems.add(
                                HealthManage(
                                    0,
                                    title,
                                    R.drawable.ic_transmitter,
                                    false,
                                    warn.code,
                                    warn.code,
                                    richText,
                                    descText
                                )
                            )
                        }
                        break
                    }
                }
            }
        }


        // signalQ is read for every category, but its warnings become rows only when curHealthType
        // is 1.
        val codeWarns = AppState.signalQ.value as List<Warning>?
        if (codeWarns != null) {
            for (warn in codeWarns) {
                val p = warn.toString()
                val r = warn.code
                val t = warn.warnString
                Log.v("lanfeng",
                    "lanfeng---newWarnListData---w: $p" + "w.warnType: $r" + "w.warnString: " + t + "w.descString: " + warn.descString
                )

                // Code 0x05 is dropped before the category check, so it never produces a row.
                if(warn.code == 0x05) continue

                Log.v("lanfeng","curHealthType---:: ${curHealthType}")

                if (curHealthType == 1) {
                    // A warning qualifies if its text contains either battery string. The row then
                    // uses the generic battery abnormal description, not the warning's own.
                    if (StringUtils2.contains(
                            t,
                            getString(R.string.device__battery_required),
                            false
                        ) || StringUtils2.contains(
                            t, getString(R.string.device__smart_battery_btn_label), false
                        )
                    ) {
                        val title = getString(R.string.device__warn_info)
                        val descText = getString(R.string.device__battery_abnormal)

                        allItems.add(
                            HealthManage(
                                1,
                                title,
                                R.drawable.ic_battery_warn,
                                true,
                                warn.code,
                                warn.code,
                                t,
                                descText
                            )
                        )
                    }
                }
            }
        }


        // A reload shows every item whatever filterMode is, and the selected tab is left as it
        // was.
        shownItems.addAll(allItems)
        deviceAdapter.notifyDataSetChanged()
        updateEmptyState()
    }

    /**
     * The empty view and the list are opposites: exactly one of the two is visible.
     */
    private fun updateEmptyState() {
        (binding!!.bindingNative as View).visibility =
            if (shownItems.isEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }

        binding!!.viewWhile.visibility =
            if (shownItems.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * Rebuilds shownItems from allItems by warnType. For example, with items of warnType 1, 2 and
     * 1, mode 1 shows two, mode 2 shows one and mode 3 shows all three; any other mode leaves the
     * list empty.
     */
    private fun applyFilter() {
        shownItems.clear()

        when (filterMode) {
            1 -> {
                for (h in allItems) {
                    if (h.warnType == 1) {
                        shownItems.add(h)
                    }
                }
            }
            2 -> {
                for (h in allItems) {
                    if (h.warnType == 2) {
                        shownItems.add(h)
                    }
                }
            }
            3 -> {
                 shownItems.addAll(allItems)
            }
        }
        deviceAdapter.setItems(shownItems)
        deviceAdapter.notifyItemRangeChanged(0, shownItems.size)
    }

    /**
     * Each tab click marks exactly one of the three tabs as selected, then sets filterMode and
     * refilters.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.label_class -> {
                binding!!.labelClass.isSelected = true
                binding!!.labelFinal.isSelected = false
                binding!!.viewThrow.isSelected = false


                filterMode = 3
                applyFilter()
            }
            R.id.label_super -> { runDefaultAction() }

            R.id.label_final -> {
                binding!!.labelClass.isSelected = false
                binding!!.labelFinal.isSelected = true
                binding!!.viewThrow.isSelected = false


                filterMode = 1
                applyFilter()
            }

            R.id.view_throw -> {
                binding!!.labelClass.isSelected = false
                binding!!.labelFinal.isSelected = false
                binding!!.viewThrow.isSelected = true


                filterMode = 2

                applyFilter()
            }

            // The refresh icon reloads both lists from the current AppState values.
            R.id.icon_const -> { loadHealthData() }
            else -> {}
        }
    }
}
