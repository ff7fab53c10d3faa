/*
 * Styles the Marker passed to invoke and returns the icon held in the owner's mapOverlay. It
 * splits styleIndex through MarkerManager.splitColorAlpha into alpha and tint, then sets the
 * caption text and fixed caption colour, halo and size. The icon's height sets the caption offset
 * in top mode.
 */
package app.map

import app.functions.Transformer
import com.naver.maps.map.overlay.Marker
import com.naver.maps.map.overlay.e_2
import com.naver.maps.map.overlay.Align
import kotlin.jvm.internal.Lambda
import kotlin.math.round

class MarkerStyleAction(
    val owner: MarkerManager,
    val styleIndex: Int,
    val caption: String?,
    val captionAlignMode: Int,
    val captionOffsetRatio: Float
) : Lambda<Any?>(1), Transformer, Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        val m = o as Marker
        val manager = owner
        // The pair's first element becomes the alpha and its second the tint. Both are cast from
        // Number, so any numeric boxed type works.
        val s = MarkerManager.splitColorAlpha(styleIndex)
        val alpha = (s.first as Number).toFloat()
        val tintColor = (s.second as Number).toInt()
        m.setIconTintColor(tintColor)
        m.setAlpha(alpha)
        m.setCaptionText(caption)

        var icon = manager.mapOverlay
        // The icon is built once from the icon factory and cached on the owner, so later calls on
        // the same manager reuse it.
        if (icon == null) {
            val dummy = manager.iconFactory.createIcon(-16777216, "")
            val newIcon = e_2(dummy)
            manager.mapOverlay = newIcon
            icon = newIcon
        }
        val iconHeight = icon.if_.height
        // Mode 0 centres the caption, mode 1 puts it on top, shifted by a fraction of the icon height.
        when (captionAlignMode) {
            0 -> m.setCaptionAlign(Align.Center)
            1 -> {
                m.setCaptionAlign(Align.Top)
                // Example: iconHeight 40 and ratio 0.25 give round(10.0) = 10.
                val offset = round(iconHeight * captionOffsetRatio).toInt()
                m.setCaptionOffset(offset)
            }
            else -> {}
        }
        m.setCaptionColor(-1)
        m.setCaptionHaloColor(0)
        m.setCaptionTextSize(12F)
        return icon
    }
}
