/*
 * Keeps the SDK's process-wide state in two places. The companion's volatile fields hold the
 * controller type, the connected DeviceConnection, the package name and a weak Context reference,
 * all readable from any thread. The single instance holds the registered RC and air-link devices.
 * Every setter is a plain overwrite, so the last call wins and nothing is checked.
 */
package com.galbedex.rcsdk.codec

import android.content.Context
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.connection.DeviceConnection
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Process-wide state of the RC SDK: the controller type chosen at init, the connected product
 * (DeviceConnection) and the RC and air-link devices whose link handlers receive the decoded
 * frames.
 */
class DeviceManager private constructor() {

    /**
     * Copy-on-write, so a caller can iterate a device list while another thread registers or
     * removes a device without a ConcurrentModificationException. The element type is nullable
     * because rcDevices() hands out this live list, and a null can be added through it.
     */
    private val rcList = CopyOnWriteArrayList<RcDevice?>()
    private val airlinkList = CopyOnWriteArrayList<AirlinkDevice?>()

    /**
     * Returns a new null-free list, so later adds and removes do not show up in it.
     */
    fun getRcDevices(): List<RcDevice> = rcList.filterNotNull()

    fun getAirlinkDevices(): List<AirlinkDevice> = airlinkList.filterNotNull()

    /**
     * Unlike the companion's rcDevices(), this returns the live list itself, nulls included, and
     * writes made through it skip the duplicate check of addRcDevice.
     */
    fun rcDevices(): MutableList<RcDevice?> = rcList

    fun airlinkDevices(): MutableList<AirlinkDevice?> = airlinkList

    fun addRcDevice(device: RcDevice) {
        // An equal device is stored only once, so registering the same device twice leaves one
        // entry and one removeRcDevice call drops it.
        if (!rcList.contains(device)) rcList.add(device)
    }

    fun removeRcDevice(device: RcDevice) {
        rcList.remove(device)
    }

    fun addAirlinkDevice(device: AirlinkDevice) {
        if (!airlinkList.contains(device)) airlinkList.add(device)
    }

    fun removeAirlinkDevice(device: AirlinkDevice) {
        airlinkList.remove(device)
    }

    /** The connected product, or null before connectToRC. */
    fun current(): DeviceConnection? = product

    companion object {
        @JvmField
        val instance = DeviceManager()

        @Volatile
        private var product: DeviceConnection? = null

        @Volatile
        private var type: DeviceType = DeviceType.UNKNOWN

        @Volatile
        private var packageName: String? = null

        /**
         * Held weakly, so the SDK does not keep the Context alive; get() returns null once the
         * Context has been collected.
         */
        @Volatile
        private var contextRef: WeakReference<Context>? = null

        @JvmStatic
        fun getConnection(): DeviceConnection? = product

        @JvmStatic
        fun getCurrentDevice(): DeviceConnection? = product

        @JvmStatic
        fun setProduct(connection: DeviceConnection?) {
            product = connection
        }

        /** The controller type chosen at init (UNKNOWN before). */
        @get:JvmName("deviceTypeValue")
        val deviceType: DeviceType
            get() = type

        /**
         * The property getter is renamed to deviceTypeValue because its default JVM name,
         * getDeviceType, would clash with getDeviceType() below.
         */
        @JvmStatic
        fun deviceType(): DeviceType = type

        @JvmStatic
        fun getDeviceType(): DeviceType = type

        @JvmStatic
        fun currentType(): DeviceType = type

        @JvmStatic
        fun currentDeviceType(): DeviceType = type

        @JvmStatic
        fun setDeviceType(deviceType: DeviceType) {
            type = deviceType
        }

        @JvmStatic
        fun getPackageName(): String? = packageName

        @JvmStatic
        fun setPackageName(name: String?) {
            packageName = name
        }

        @JvmStatic
        fun getContextRef(): WeakReference<Context>? = contextRef

        @JvmStatic
        fun setContextRef(ref: WeakReference<Context>?) {
            contextRef = ref
        }

        fun rcDevices(): List<RcDevice> = instance.getRcDevices()

        fun airlinkDevices(): List<AirlinkDevice> = instance.getAirlinkDevices()

        fun getRcDevices(): List<RcDevice> = instance.getRcDevices()

        fun getAirlinkDevices(): List<AirlinkDevice> = instance.getAirlinkDevices()
    }
}
