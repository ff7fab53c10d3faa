// Stand-in for the Naver Maps SDK's com.naver.maps.map.indoor.IndoorRegion (the SDK is not served):
// an indoor map region. The app only passes it around as a value (constraint.ByteStreamReader
// can hold one as its data) and reads its zones.
package com.naver.maps.map.indoor

open class IndoorRegion {
    /** The region's zones. */
    var zones: Array<IndoorZone> = emptyArray()
}
