// Stand-in for an internal class of the Naver Maps SDK (com.naver.maps.map.ba, not served): a
// camera update handed to NaverMap.super_, with the pivot point it scrolls around.
package com.naver.maps.map

import android.graphics.PointF

abstract class ba {
    /** The screen point the update is centred on. */
    @JvmField var for_: PointF? = null

    /** The update's target object; null for a plain re-centre. */
    @JvmField var if_: Any? = null

    companion object {
        /** The default pivot (the view centre, as fractions). */
        @JvmField val this_: PointF = PointF(0.5f, 0.5f)
    }
}
