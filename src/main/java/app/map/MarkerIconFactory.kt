/*
 * Draws marker icon bitmaps in the requested colour with an optional centred white title. [kind] 0
 * gives a 24 dp pin, and any other kind gives an 18 dp dot with a white outline.
 */
package app.map

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.Log
import app.util.ToastUtils

class MarkerIconFactory(
    @JvmField val manager: MapOverlayManager,
    @JvmField val kind: Int
) : GeofencingRequest(if (kind == 1) 0 else 1) {
    override fun createIcon(color: Int, title: String): Bitmap {
        return if (this.kind == 0) {
            // pin shaped marker
            val m3 = this.manager
            Log.d("yuhang", "getMarkView: " + title)
            val paint = Paint()
            val f = ToastUtils.dp2px(m3.context, 24.0f)
            // Height 1.207 f puts the tip r·√2 below the circle's centre (r = f/2, f/2 + 0.707 f =
            // 1.207 f), where both straight sides are tangent to the circle; f = 48 px gives a 48
            // × 57 px bitmap.
            val height = f * 1.207
            val bitmap = Bitmap.createBitmap(f.toInt(), height.toInt(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            paint.style = Paint.Style.FILL
            paint.color = color
            val path = Path()
            val half = f / 2.0f
            val offset = 0.707f * half
            path.moveTo(half, height.toFloat())
            path.lineTo(half - offset, half + offset)
            // Positive sweeps run clockwise on Android, so the arc goes from the 135° tangent
            // point over the top to 45°; close() draws the right side back to the tip.
            path.arcTo(0.0f, 0.0f, f, f, 135.0f, 270.0f, false)
            path.close()
            canvas.drawPath(path, paint)
            if (!title.isBlank()) {
                paint.textSize = 0.6f * f
                paint.color = -1
                val bounds = Rect()
                paint.getTextBounds(title, 0, title.length, bounds)
                // Subtracting bounds.left cancels the glyph's side bearing. The baseline at (f +
                // text height)/2 centres the text in the top f × f square, so it sits on the
                // circle, not on the whole pin.
                canvas.drawText(title, (f - bounds.width()) / 2.0f - bounds.left, (f + bounds.height()) / 2.0f, paint)
            }
            bitmap
        } else {
            // round dot with a white outline
            val m4 = this.manager
            val paint = Paint()
            val em = ToastUtils.dp2px(m4.context, 18.0f)
            val px = em.toInt()
            val bitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            paint.style = Paint.Style.FILL
            paint.color = color
            val center = em / 2
            // One pixel inside the edge, so the 2 px white stroke, centred on the circle, ends
            // exactly at the bitmap border.
            val radius = center - 1
            canvas.drawCircle(center, center, radius, paint)
            paint.style = Paint.Style.STROKE
            paint.color = -1
            paint.strokeWidth = 2.0f
            canvas.drawCircle(center, center, radius, paint)
            if (!title.isBlank()) {
                paint.style = Paint.Style.FILL
                paint.textSize = 0.5f * em
                paint.color = -1
                val clip = Rect()
                paint.getTextBounds(title, 0, title.length, clip)
                canvas.drawText(title, (em - clip.width()) / 2.0f - clip.left, (em + clip.height()) / 2.0f, paint)
            }
            bitmap
        }
    }
}
