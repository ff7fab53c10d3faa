package com.galbedex.rcsdk.common.payload

/** Position of the gimbal mode key (the five-way A key). */
enum class AKey {
    TOP, DOWN, LEFT, RIGHT, MID
}
