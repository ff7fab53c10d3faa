package com.galbedex.rcsdk.codec

/**
 * Bounds of a gimbal speed command after scaling by 10 (the gimbal takes -10.0..10.0 as
 * -100..100); the value is then sent as one signed byte.
 */
object PathResult {
    const val max: Short = 100
    const val min: Short = -100
}
