// Stand-in for the Naver Maps SDK's com.naver.maps.map.indoor.IndoorZone (the SDK is not served):
// one building of an indoor region, with its levels.
package com.naver.maps.map.indoor

class IndoorZone(
    val zoneId: String,
    /** The zone's levels, in the order a level picker lists them. */
    val levels: Array<IndoorLevel>
)
