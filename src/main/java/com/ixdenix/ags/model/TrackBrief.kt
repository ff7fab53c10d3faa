/*
 * Bundles one sortie's track points for a drone; the point list may be null.
 */
package com.ixdenix.ags.model

class TrackBrief(val sortieId: Long, val droneId: String,val droneInfos: List<TftzTrack>?) {
}
