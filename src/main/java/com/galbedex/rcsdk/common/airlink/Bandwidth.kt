/*
 * Pairs two BandwidthValue fields: ul defaults to BW10M and dl to BW1_4M.
 */
package com.galbedex.rcsdk.common.airlink

data class Bandwidth(var ul: BandwidthValue = BandwidthValue.BW10M, var dl: BandwidthValue = BandwidthValue.BW1_4M)
