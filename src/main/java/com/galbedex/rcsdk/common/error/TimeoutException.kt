package com.galbedex.rcsdk.common.error

/** Error code 103; the message defaults to "Timeout". */
class TimeoutException @JvmOverloads constructor(msg: String? = "Timeout") : SkyException(103, msg ?: "Timeout")
