// Stand-in for the Naver Maps SDK's com.naver.maps.map.NaverMapOptions (the SDK is not served): the
// options a map view starts with (camera, extent, zoom range, map type, layers, colours, gestures,
// controls, locale, typeface factory). Plain fields under the SDK's names, set by the app's parcel
// creator (app.parcel2.ParcelCreator, kind 10).
package com.naver.maps.map

import com.naver.maps.geometry.LatLngBounds
import java.util.HashSet
import java.util.Locale

class NaverMapOptions {
    @JvmField var this_: Array<String>? = null
    @JvmField var break_: Locale? = null
    @JvmField var catch_: CameraPosition? = null
    @JvmField var class_: LatLngBounds? = null
    @JvmField var const_: Double = 0.0
    @JvmField var final_: Double = 0.0
    @JvmField var super_: Double = 0.0
    @JvmField var throw_: IntArray? = null
    @JvmField var while_: Int = 0
    @JvmField var import_: NaverMap.MapType? = null
    @JvmField var native_: HashSet<String>? = null
    @JvmField var public_: Boolean = false
    @JvmField var return_: Boolean = false
    @JvmField var static_: Float = 0f
    @JvmField var switch_: Float = 0f
    @JvmField var throws_: Float = 0f
    @JvmField var default_: Float = 0f
    @JvmField var extends_: Boolean = false
    @JvmField var finally_: Int = 0
    @JvmField var package_: Int = 0
    @JvmField var private_: Int = 0
    @JvmField var abstract_: Int = 0
    @JvmField var continue_: Boolean = false
    @JvmField var strictfp_: Boolean = false
    @JvmField var volatile_: Boolean = false
    @JvmField var interface_: Boolean = false
    @JvmField var protected_: Boolean = false
    @JvmField var transient_: Float = 0f
    @JvmField var implements_: Float = 0f
    @JvmField var instanceof_: Float = 0f
    @JvmField var synchronized_: Boolean = false
    @JvmField var a: Boolean = false
    @JvmField var b: Boolean = false
    @JvmField var c: Boolean = false
    @JvmField var d: Boolean = false
    @JvmField var e: Boolean = false
    @JvmField var f: Boolean = false
    @JvmField var g: Int = 0
    @JvmField var h: IntArray? = null
    @JvmField var i: Int = 0
    @JvmField var j: Boolean = false
    @JvmField var k: Boolean = false
    @JvmField var l: Boolean = false
    @JvmField var m: Boolean = false
    @JvmField var n: Boolean = false
    @JvmField var o: Boolean = false
    @JvmField var p: Boolean = false
    @JvmField var q: Class<*>? = null
    @JvmField var r: Boolean = false
}
