package com.galbedex.rcsdk.codec

/**
 * State of one communication channel as the comm managers track it: NONE before any attempt,
 * then SUCCESS or FAIL; CONNECTING/CONNECTED/CONNECTFAIL are the device-level states.
 */
enum class ConnectState {
    NONE,
    CONNECTING,
    SUCCESS,
    FAIL,
    CONNECTED,
    CONNECTFAIL
}
