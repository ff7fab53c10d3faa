/*
 * Immutable value that pairs an on/off flag with a duration in milliseconds.
 */
package com.galbedex.rcsdk.common.airlink

data class SetAutoAndDuration(val isAuto: Boolean, val durationMs: Int)
