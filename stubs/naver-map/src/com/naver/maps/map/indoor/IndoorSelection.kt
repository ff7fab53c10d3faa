// Stand-in for the Naver Maps SDK's com.naver.maps.map.indoor.IndoorSelection (the SDK is not
// served): the selected level of an indoor region, as a zone index and a level index into it.
package com.naver.maps.map.indoor

class IndoorSelection(
    @JvmField val region: IndoorRegion,
    @JvmField val zoneIndex: Int,
    @JvmField val levelIndex: Int
)
