/*
 * One track point as longitude, latitude and an optional height, compared by reference.
 */
package com.ixdenix.ags.model

class TftzTrack(val lng: Double, val lat: Double, val height: Double?) {
}
