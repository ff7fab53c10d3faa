package com.galbedex.rcsdk.common.error

/** Error code 404; the message defaults to "Not Found". */
class NotFoundException @JvmOverloads constructor(msg: String? = "Not Found") : SkyException(404, msg ?: "Not Found")
