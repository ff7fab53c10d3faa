// Stand-in for the Naver Maps SDK's com.naver.maps.map.indoor.IndoorView (the SDK is not served):
// names one level of one indoor zone; two views are equal when both ids are.
package com.naver.maps.map.indoor

data class IndoorView(val zoneId: String, val levelId: String)
