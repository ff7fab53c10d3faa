/*
 * invoke needs a Marker argument and throws ClassCastException for anything else. It returns ly_2
 * built from the stored zIndex.
 */
package app.map

import app.functions.Transformer
import com.naver.maps.map.overlay.Marker
import com.naver.maps.map.overlay.ly_2
import kotlin.jvm.internal.Lambda

class MarkerZIndexSetter constructor(val zIndex: Int) : Lambda<Any?>(1), Transformer, Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        p1 as Marker
        return ly_2(zIndex)
    }
}
