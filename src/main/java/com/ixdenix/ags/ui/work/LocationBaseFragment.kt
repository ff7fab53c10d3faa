/*
 * Base class for work screens that need a position source. The user picks phone, drone or map, and
 * the choice is read from preferences under "locationType", shown on the type switch, and set as
 * the live data the RTCM view model observes. When the view is created, the locator entries are
 * rebuilt, observers are registered and the saved type is loaded, and only then does
 * refreshTypeSelection run, so the icon and the source match the stored choice. currentLocation
 * then returns the map's selected point in map mode and lastLocation in the other modes.
 */
package com.ixdenix.ags.ui.work

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.config.AppConfig2
import app.ui.binding.FormBinding
import geo.BreakPoint
import app.blocks.ui.ClickHandler
import app.blocks.ui.LocationObserver
import app.blocks.ui.SwitchLambda
import app.route.LocationLiveData
import locator.LocatorEntry
import app.broadcast.AppBroadcastReceiver
import app.blocks.ActiveIdSet
import app.blocks.AppState
import app.blocks.RtcmViewModel

abstract class LocationBaseFragment : WorkBaseFragment() {
    val rtcmViewModel: RtcmViewModel by viewModels()
    open var locationType: String = "map"
    /**
     * Maps each type name to the numeric code stored in LocatorEntry.type. refreshTypeSelection
     * looks up locationType here, so an unknown name gives null and no entry is shown.
     */
    val typeCodes = mapOf("phone" to 0, "drone" to 1, "map" to 2)
    var binding: FormBinding? = null
    val locationViewModel: ActiveIdSet by viewModels()
    val entries: ArrayList<LocatorEntry> = arrayListOf()
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        val view = inflater.inflate(2131558494, container, false)

        val binding = FormBinding.bindLocationBase(view)
        this.binding = binding
        return view
    }
    val options = arrayListOf<LocatorEntry>()
    init {
        AppBroadcastReceiver(4, this)
    }
    val typeNames = listOf("phone", "drone", "map")
    final override fun onDestroy() {
        super.onDestroy()
        binding = null
    }
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
    final override fun onPause() {
        super.onPause()
        locationViewModel.deactivateAll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cleared first because the same fragment instance can create its view again, and the
        // three entries would otherwise be appended a second time.
        entries.clear()
        val localPrefs = config.prefs
        localPrefs.edit().putString("locator", "").apply()
        entries.add(LocatorEntry(typeCodes["drone"]!!, 2132017857, 2131231355))
        entries.add(LocatorEntry(typeCodes["map"]!!, 2132017858, 2131231005))
        entries.add(LocatorEntry(typeCodes["phone"]!!, 2132017859, 2131231360))
        binding!!.typeSwitch.setOnClickListener(ClickHandler(1, this))
        observe(AppState.droneStatus, SwitchLambda(0))
        observe(AppState.listLive, LocationObserver(this, 0))
        config = AppConfig2(requireContext())
        // Falls back to "map" when nothing is stored. It must be loaded before useMapLocation and
        // refreshTypeSelection, which both branch on it.
        locationType = config.prefs.getString("locationType", "map")!!
        observe(rtcmViewModel.stateData, LocationObserver(this, 1))
        mapHost().useMapLocation(locationType == "map")
        refreshTypeSelection()
        setBoxEnabled(false)
    }
    /**
     * In map mode the selected canvas point is wrapped with altitude 0.0, and no selection gives
     * null. Other modes return lastLocation, which may also be null.
     */
    fun currentLocation(): BreakPoint? = if (locationType == "map") {
        canvasHost.getSelectedPoint()?.let { BreakPoint(it.latitude, it.longitude, 0.0) }
    } else {
        lastLocation
    }

    var lastLocation: BreakPoint? = null
    fun refreshTypeSelection() {
        val targetType = typeCodes[locationType]
        entries.forEach { entry ->
            if (targetType != null && targetType == entry.type) {
                binding!!.typeIcon.setImageResource(entry.iconRes)
                binding!!.typeName.text = getString(entry.titleRes)
            }
        }
        if (locationType != "drone") {
            canvasHost.removePoint("extension_line") // 隐藏拓展线
        }
        // switch the view model's location source to the saved locator type
        val model = rtcmViewModel
        val current = model.liveDataObserver
        val observer = model.rtcmListener
        // The old source is unsubscribed and stateData cleared before the new source is attached,
        // so the shared listener never receives from two sources and the previous state is not
        // kept.
        current?.removeObserver(observer)
        model.stateData.postValue(null)
        val modelConfig = model.rtcmParser
        val type = modelConfig.prefs.getString("locationType", "map")!!
        // The phone source uses "phoneAccuracy" with a default of 20. Any stored type other than
        // phone or drone, map included, leaves liveDataObserver null, so no source is observed.
        val next = when (type) {
            "phone" -> {
                val application: Application = model.getApplication()
                LocationLiveData(application, modelConfig.prefs.getInt("phoneAccuracy", 20))
            }
            "drone" -> AppState.droneLocation
            else -> null
        }
        model.liveDataObserver = next
        // observeForever has no lifecycle owner, so this subscription stays until a later call
        // removes it.
        next?.observeForever(observer)
    }

    /** Bluetooth devices reported by discovery (AppBroadcastReceiver kind 4), each once. */
    val bluetoothDevices: ArrayList<android.bluetooth.BluetoothDevice> = arrayListOf()
}
