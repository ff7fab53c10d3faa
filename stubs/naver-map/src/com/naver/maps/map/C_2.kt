// Stand-in for the Naver Maps SDK's obfuscated com.naver.maps.map.C_2 (the SDK is not served): a
// map's indoor-map state: the region in view, its selected level, and a level asked for that the
// region in view does not have.
package com.naver.maps.map

import com.naver.maps.map.indoor.IndoorRegion
import com.naver.maps.map.indoor.IndoorSelection
import com.naver.maps.map.indoor.IndoorView

class C_2 {
    /** The indoor region in view; null when none is. */
    @JvmField var case_: IndoorRegion? = null

    /** The selected level of the region in view; null when none is. */
    @JvmField var else_: IndoorSelection? = null

    /** A level asked for that the region in view does not have; null when none is pending. */
    @JvmField var goto_: IndoorView? = null

    /** Selects [selection] (a level of the region in view). */
    fun for_(selection: IndoorSelection?) {
        else_ = selection
    }

    companion object {
        /** The selection of [region]'s level that [view] shows, or null when no level does. */
        @JvmStatic
        fun if_(region: IndoorRegion, view: IndoorView): IndoorSelection? {
            region.zones.forEachIndexed { zoneIndex, zone ->
                zone.levels.forEachIndexed { levelIndex, level ->
                    if (level.indoorView == view) return IndoorSelection(region, zoneIndex, levelIndex)
                }
            }
            return null
        }
    }
}
