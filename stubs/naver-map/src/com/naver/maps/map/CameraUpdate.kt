// Stand-in for the Naver Maps SDK's com.naver.maps.map.CameraUpdate (the SDK is not served): a
// camera update handed to NaverMap.moveCamera, with the pivot point it scrolls around.
package com.naver.maps.map

import android.graphics.PointF

abstract class CameraUpdate {
    /** The screen point the update is centred on. */
    @JvmField var for_: PointF? = null

    /** The update's target object; null for a plain re-centre. */
    @JvmField var if_: Any? = null
    /** Why the camera moves (the SDK's reason code; -3: the location tracking moved it). */
    @JvmField var case_: Int = 0
    /** Whether the move is animated; [try_] makes it immediate. */
    @JvmField var animated: Boolean = true

    /** Makes the move immediate (the SDK's obfuscated builder call). */
    fun try_(): CameraUpdate {
        animated = false
        return this
    }

    companion object {
        /** The default pivot (the view centre, as fractions). */
        @JvmField val this_: PointF = PointF(0.5f, 0.5f)
    }
}
