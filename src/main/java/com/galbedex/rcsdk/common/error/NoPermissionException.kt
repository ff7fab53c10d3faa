package com.galbedex.rcsdk.common.error

/** Error code 403; the message defaults to "No Permission". */
class NoPermissionException @JvmOverloads constructor(msg: String? = "No Permission") : SkyException(403, msg ?: "No Permission")
