// Stand-in for the Naver Maps SDK's com.naver.maps.map.indoor.IndoorLevel (the SDK is not served):
// one level (floor) of an indoor zone.
package com.naver.maps.map.indoor

class IndoorLevel(
    /** The level's name, as a level picker lists it. */
    val name: String,
    /** The view that shows this level. */
    val indoorView: IndoorView,
    /** The levels of other zones this one connects to. */
    val connections: Array<IndoorView> = emptyArray()
)
