/*
 * Holds a station's bid and coordinates and turns them into a two-line display label.
 */
package com.ixdenix.ags.model

import android.content.Context
import app.map2.ViewUtils

class StationInfo {
    val bid: String
    val lat: Double
    val lng: Double
    constructor(bid: String, lat: Double, lng: Double) {
        this.bid = bid
        this.lat = lat
        this.lng = lng
    }

    /**
     * The first line is a fixed prefix plus bid; the second gives lat and lng, each formatted by
     * ViewUtils.formatDouble with 6.
     */
    fun format(context: Context): String {
        return "连接基站" + bid + "\n" + "基站坐标：" + ViewUtils.formatDouble(lat, 6) + ", " + ViewUtils.formatDouble(lng, 6)
    }
}
