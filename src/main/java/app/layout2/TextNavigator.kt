/*
 * Computes text ranges that reach from a position to a line boundary about one padding value down
 * or up. The layout result maps between character indexes, lines and vertical offsets. node and
 * layoutResult must be assigned before either range method runs, and both results go through the
 * base class's fillPair.
 */
package app.layout2

import android.content.IntentFilter
import app.ntrip.TaskBase
import kotlin.math.min
import kotlin.math.roundToInt
import node.LayoutNode
import text.LayoutResult
import util.SearchUtils

/**
 * Finds text ranges that end at line edges, one node height forward or back.
 */
class TextNavigator : TaskBase() {

    lateinit var node: LayoutNode
    lateinit var layoutResult: LayoutResult

    override fun nextRange(pos: Int): IntArray? {
        if (text.length <= 0) return null
        if (pos >= text.length) return null
        // If reading the padding throws IllegalStateException, the method returns null instead of
        // a range.
        val m = try {
            node.params().padding().roundToInt()
        } catch (e: IllegalStateException) {
            return null
        }
        val pos0 = if (pos <= 0) 0 else pos
        val i = layoutResult.lineOfIndex(pos0)
        // The vertical target is the current line's offset pushed down by the rounded padding.
        val cy = layoutResult.offsetOf(i) + m
        val lc = layoutResult.lines.lineCount
        // A target at or beyond the last line's offset uses the line count, so the boundary is
        // taken on the last line.
        val nextLine = if (cy < layoutResult.offsetOf(lc - 1))
            layoutResult.lineForOffset(cy)
        else
            lc
        val bound = findLineBoundary(nextLine - 1, 1)
        // The range runs from the clamped start to one past the boundary.
        return fillPair(pos0, bound + 1)
    }

    /**
     * Mirror of nextRange going upward; a position of 0 or less yields null, and one past the end is
     * clamped to the text length.
     */
    override fun previousRange(pos: Int): IntArray? {
        if (text.length <= 0) return null
        if (pos <= 0) return null
        val m = try {
            node.params().padding().roundToInt()
        } catch (e: IllegalStateException) {
            return null
        }
        val pos0 = min(pos, text.length)
        val i = layoutResult.lineOfIndex(pos0)
        // Here the padding is subtracted, and a target at or above the top, 0 or less, picks the
        // first line.
        val cy = layoutResult.offsetOf(i) - m
        var line = if (cy > 0F) {
            layoutResult.lineForOffset(cy)
        } else {
            0
        }
        // At the very end of the text, the chosen line moves one line down, while staying at or
        // above the current line.
        if (pos0 == text.length && line < i) {
            line++
        }
        val bound = findLineBoundary(line, 2)
        return fillPair(bound, pos0)
    }

    /**
     * When dir equals the lineEnd result for the line's character, the boundary comes from the
     * line blocks. The lines are prepared up to lineNumber, a binary search finds the block that
     * holds it, and the result is the block's base plus the in-block offset minus one. Otherwise
     * lineOfChar(lineNumber) is returned as it is.
     */
    fun findLineBoundary(lineNumber: Int, dir: Int): Int {
        if (dir == layoutResult.lineEnd(layoutResult.lineOfChar(lineNumber))) {
            val lines = layoutResult.lines
            lines.prepare(lineNumber)
            val infos = lines.infos
            val info = infos[SearchUtils.binarySearch(lineNumber, infos)]
            return info.base + info.line.layout.offset(lineNumber - info.start) - 1
        }
        return layoutResult.lineOfChar(lineNumber)
    }

    // Members of the shared base that this navigator does not support.
    override fun createFilter(): IntentFilter = throw UnsupportedOperationException()

    override fun close() = throw UnsupportedOperationException()

    override fun prepare() = throw UnsupportedOperationException()

    override val state: Int
        get() = throw UnsupportedOperationException()

    companion object {

        // A shared slot that this class never assigns itself.
        var instance: TextNavigator? = null

    }

}
