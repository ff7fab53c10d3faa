package com.galbedex.rcsdk.codec

/**
 * Returns a [Frame] to the header search after a frame was delivered or dropped: no header byte
 * matched yet, no body, flag or checksum.
 */
fun Frame.reset() {
    kind = 0
    offset = 0
    index = 0
    count = 0
    size = AppConfig.zeroValue
    flag = 0
    status = 0
    extra = 0
    check = 0
}
