package com.ixdenix.ags.model

/** The drone's current position, reported with its state; toString gives "lng,lat,height". */
class TrackNode(val lng: Double, val lat: Double, val height: Float) {
    override fun toString(): String = "$lng,$lat,$height"
}
