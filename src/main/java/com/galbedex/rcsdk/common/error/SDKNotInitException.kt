package com.galbedex.rcsdk.common.error

/** Error code 100; the message defaults to "SDK Not Init". */
class SDKNotInitException @JvmOverloads constructor(msg: String? = "SDK Not Init") : SkyException(100, msg ?: "SDK Not Init")
