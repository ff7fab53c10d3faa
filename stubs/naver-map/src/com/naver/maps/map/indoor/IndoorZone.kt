// Stand-in for the Naver Maps SDK's com.naver.maps.map.indoor.IndoorZone (the SDK is not served):
// one building of an indoor region, with its levels under the SDK's obfuscated field name.
package com.naver.maps.map.indoor

class IndoorZone(
    val zoneId: String,
    /** The zone's levels, in the order a level picker lists them. */
    @JvmField val new_: Array<IndoorLevel>
)
