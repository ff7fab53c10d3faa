// Stand-in for the Naver Maps SDK's com.naver.maps.map.indoor.IndoorLevel (the SDK is not served):
// one level (floor) of an indoor zone, under the SDK's obfuscated field names.
package com.naver.maps.map.indoor

class IndoorLevel(
    /** The level's name, as a level picker lists it. */
    @JvmField val if_: String,
    /** The view that shows this level. */
    @JvmField val for_: IndoorView,
    /** The levels of other zones this one connects to. */
    @JvmField val new_: Array<IndoorView> = emptyArray()
)
