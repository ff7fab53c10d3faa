/*
 * Holds channel, kHz frequency and power values for self and for the peer. Each field defaults to
 * -1 when it is not supplied.
 */
package com.galbedex.rcsdk.common.airlink

data class GetChanResult(
    val self_tx_chan: Int = -1,
    val self_tx_freq_khz: Long = -1,
    val self_tx_power: Int = -1,
    val peer_tx_chan: Int = -1,
    val peer_tx_freq_khz: Long = -1,
    val peer_tx_power: Int = -1
)
