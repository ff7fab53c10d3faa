/*
 * One chart point pairing a Long x value with a Float y value.
 */
package com.ixdenix.ags.model

class Chart(
    val xdata: Long,
    val ydata: Float
)
