package com.galbedex.rcsdk.common.error

/** Error code 106; the message defaults to "Already Connect". */
class AlreadyConnectException @JvmOverloads constructor(msg: String? = "Already Connect") : SkyException(106, msg ?: "Already Connect")
