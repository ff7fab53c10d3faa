package com.galbedex.rcsdk.connection

/** Connection state of one link of a device (RC, air-link RC, air-link sky). */
enum class ConnectState {
    NONE,
    CONNECTING,
    CONNECTED,
    CONNECTFAIL
}
