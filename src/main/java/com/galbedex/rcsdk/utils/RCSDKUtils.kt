package com.galbedex.rcsdk.utils

import android.os.Build
import com.galbedex.rcsdk.common.DeviceType

object RCSDKUtils {
    /**
     * The controller this app runs on, from Build.MODEL: an exact (case-insensitive) match of a
     * DeviceType name first, else the longest name the model contains (so "H12Pro" wins over
     * "H12"); UNKNOWN on a phone or tablet.
     */
    @JvmStatic
    fun getDeviceType(): DeviceType {
        val model = Build.MODEL?.trim().orEmpty()
        if (model.isEmpty()) return DeviceType.UNKNOWN
        val candidates = DeviceType.values().filter { it != DeviceType.UNKNOWN }
        candidates.firstOrNull { it.name.equals(model, ignoreCase = true) }?.let { return it }
        return candidates
            .filter { model.contains(it.name, ignoreCase = true) }
            .maxByOrNull { it.name.length } ?: DeviceType.UNKNOWN
    }
}
