package com.galbedex.rcsdk.common.error

/** Error code 501; the message defaults to "Not Supported". */
class NotSupportedException @JvmOverloads constructor(msg: String? = "Not Supported") : SkyException(501, msg ?: "Not Supported")
