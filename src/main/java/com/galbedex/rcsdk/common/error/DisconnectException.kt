package com.galbedex.rcsdk.common.error

/** Error code 101; the message defaults to "Disconnect". */
class DisconnectException @JvmOverloads constructor(msg: String? = "Disconnect") : SkyException(101, msg ?: "Disconnect")
