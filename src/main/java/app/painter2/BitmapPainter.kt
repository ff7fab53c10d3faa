/*
 * Draws a bitmap held by a BitmapHolder onto a Canvas2, scaled to the canvas size. The source
 * offset and size are fixed when the painter is built and checked in init. Only alpha and
 * drawScope can change afterwards. equals and hashCode use the image, offset, size and filter
 * quality, but not alpha or drawScope.
 */
package app.painter2

import app.adapter.CommonHelpers
import app.canvas.Canvas2
import app.geometry.SizeMath
import app.graphics.BitmapHolder
import app.remote.NaviInsertAdapter
import app.graphics.RouteEditor
import app.math.farm
import media.MediaTypeParser
import ui.Counter
import ui.density.PackedSize

class BitmapPainter(
    val image: BitmapHolder,
) : Field() {
    override var drawScope: NaviInsertAdapter? = null
    val srcOffset: Long = Counter.DEFAULT

    /**
     * The init checks read the width from the high 32 bits and the height from the low 32 bits.
     * For a 200x100 bitmap, shr 32 gives 200 and the low half gives 100.
     */
    val srcSize: Long = MediaTypeParser.packSize(image.bitmap.width, image.bitmap.height)

    /**
     * toString reports quality 1 as "Low".
     */
    val filterQuality: Int = 1

    /**
     * getIntrinsicSize reports this value, which is the bitmap's own pixel size, after converting
     * it with MediaTypeParser.toSize.
     */
    private val intrinsicSize: Long = srcSize

    /**
     * Each half is read with toInt(), so a half with its top bit set reads as negative. It then
     * fails with IllegalArgumentException before the painter can be used.
     */
    init {
        // Require that src offset is not negative.
        require(
            (srcOffset shr 32).toInt() >= 0 && (srcOffset and 0xffffffffL).toInt() >= 0
        ) {
            "Failed requirement."
        }

        // Require that src size is not negative.
        require(
            (srcSize shr 32).toInt() >= 0 && (srcSize and 0xffffffffL).toInt() >= 0
        ) {
            "Failed requirement."
        }

        // Require that src size is less than or equal to the image size
        require(
            ((srcSize shr 32).toInt()) <= image.bitmap.width &&
                ((srcSize and 0xffffffffL).toInt()) <= image.bitmap.height
        ) { "Failed requirement." }
    }

    /**
     * Passed to each draw. It is not part of equals or hashCode, so painters that differ only in
     * alpha compare equal.
     */
    override var alpha: Float = 1.0f

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BitmapPainter) return false

        if (image != other.image) return false
        // Packed values are compared through the Counter, PackedSize and RouteEditor helpers, not
        // with plain Long or Int equality.
        if (!Counter.isEqual(srcOffset, other.srcOffset)) return false
        if (!PackedSize.isEqual(srcSize, other.srcSize)) return false
        if (!RouteEditor.sameQuality(filterQuality, other.filterQuality)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = image.hashCode() * 31
        val seed = Counter.hashSeed
        // Each step feeds the previous result into hashLong with multiplier 31: first the image
        // hash times 31, then the offset, then the size. The filter quality's hash is added at the
        // end.
        val offsetHash = CommonHelpers.hashLong(srcOffset, result, 31)
        val sizeHash = CommonHelpers.hashLong(srcSize, offsetHash, 31)
        result = filterQuality.hashCode() + sizeHash
        return result
    }

    override fun getIntrinsicSize(): Long {
        return MediaTypeParser.toSize(intrinsicSize)
    }

    /**
     * Filter quality levels 0 to 3 print as None, Low, Medium and High; any other value prints as
     * "Unknown".
     */
    override fun toString(): String = "BitmapPainter(" +
        "image=$image, " +
        "srcOffset=${Counter.formatOffset(srcOffset)}, " +
        "srcSize=${PackedSize.toPackedString(srcSize)}, " +
        "filterQuality=${
        if (RouteEditor.sameQuality(filterQuality, 0)) {
            "None"
        } else if (RouteEditor.sameQuality(filterQuality, 1)) {
            "Low"
        } else if (RouteEditor.sameQuality(filterQuality, 2)) {
            "Medium"
        } else if (RouteEditor.sameQuality(filterQuality, 3)) {
            "High"
        } else {
            "Unknown"
        }
        }" +
        ")"

    override fun optimizer(scope: Canvas2) {
        // Draw the source region scaled to the canvas size, rounded to whole pixels
        val canvas = scope
        // Packs the canvas width and height in the same layout as srcSize, applying farm() to each
        // dimension first.
        val dstSize = MediaTypeParser.packSize(
            SizeMath.width(canvas.getSize()).farm(),
            SizeMath.height(canvas.getSize()).farm()
        )
        // Forwards the current alpha, drawScope and filter quality together with the source
        // rectangle and destination size. The trailing 328 is passed through unchanged.
        Canvas2.drawLayerDefault(
            scope,
            image,
            srcOffset,
            srcSize,
            dstSize,
            alpha,
            drawScope,
            filterQuality,
            328
        )
    }
}
