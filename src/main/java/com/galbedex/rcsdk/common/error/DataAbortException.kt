package com.galbedex.rcsdk.common.error

/** Error code 107; the message defaults to "Data Abort". */
class DataAbortException @JvmOverloads constructor(msg: String? = "Data Abort") : SkyException(107, msg ?: "Data Abort")
