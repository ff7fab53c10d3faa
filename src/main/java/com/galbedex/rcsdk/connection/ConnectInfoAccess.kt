package com.galbedex.rcsdk.connection

/*
 * The names under which the modem and module links read and write their ConnectionMonitor
 * status. The signal value they compute goes to rcSignal, the field the signal handlers read from
 * the status JSON; the report is that JSON.
 */

internal var ConnectionMonitor.ConnectInfo.isConnected: Boolean
    get() = connect
    @JvmName("setIsConnected")
    set(value) {
        connect = value
    }

internal fun ConnectionMonitor.ConnectInfo.setConnected(value: Boolean) {
    connect = value
}

internal val ConnectionMonitor.ConnectInfo.statusText: String
    get() = toJson()

internal fun ConnectionMonitor.ConnectInfo.getReport(): String = toJson()

internal fun ConnectionMonitor.ConnectInfo.setSignalQuality(value: Int) {
    rcSignal = value
}

internal fun ConnectionMonitor.ConnectInfo.setRetryCount(value: Int) {
    rcSignal = value
}

// The D2D air link reports a controller-side and an air-side level: rcSignal and skySignal.
internal fun ConnectionMonitor.ConnectInfo.setControllerSignal(value: Int) {
    rcSignal = value
}

internal fun ConnectionMonitor.ConnectInfo.getControllerSignal(): String = rcSignal.toString()

internal fun ConnectionMonitor.ConnectInfo.setAirSignal(value: Int) {
    skySignal = value
}
