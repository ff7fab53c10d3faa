package com.galbedex.rcsdk.common.error

/** Error code 105; the message defaults to "Busy". */
class BusyException @JvmOverloads constructor(msg: String? = "Busy") : SkyException(105, msg ?: "Busy")
