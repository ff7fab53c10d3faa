/*
 * Selectable video resolutions, with UNKNOWN as a further constant alongside them.
 */
package com.galbedex.rcsdk.aicamera

enum class VideoResolution {
    UNKNOWN,
    VIDEO_320x180,
    VIDEO_640x360,
    VIDEO_1280x720;
}
