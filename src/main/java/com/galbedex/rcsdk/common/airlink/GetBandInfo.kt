/*
 * Holds a band value together with an auto-mode flag.
 */
package com.galbedex.rcsdk.common.airlink

data class GetBandInfo(var isAutoMode: Boolean, var band: BandValue)
