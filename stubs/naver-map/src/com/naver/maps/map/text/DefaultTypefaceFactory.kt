// Stand-in for the Naver Maps SDK's com.naver.maps.map.text.DefaultTypefaceFactory (the SDK is not
// served): the typeface factory a map uses when the app names none. Only the class is referred to.
package com.naver.maps.map.text

class DefaultTypefaceFactory
