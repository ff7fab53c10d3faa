package text

import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.TextLayoutResult

/**
 * Line geometry of a laid-out text (Compose's [TextLayoutResult]): line of a character, top of a
 * line, line at a vertical position, start and paragraph direction of a line, and [lines], its
 * paragraphs with their line ranges.
 */
class LayoutResult(@JvmField val result: TextLayoutResult) {
    @JvmField
    val lines = Lines(result.multiParagraph)

    /** The line that holds the character at [offset]. */
    fun lineOfIndex(offset: Int): Int = result.getLineForOffset(offset)

    /** The top of [line], in pixels. */
    fun offsetOf(line: Int): Float = result.getLineTop(line)

    /** The line at vertical position [y]. */
    fun lineForOffset(y: Float): Int = result.getLineForVerticalPosition(y)

    /** The offset of the first character of [line]. */
    fun lineOfChar(line: Int): Int = result.getLineStart(line)

    /** The direction of the paragraph holding [offset]: 1 left-to-right, 2 right-to-left. */
    fun lineEnd(offset: Int): Int = result.getParagraphDirection(offset).ordinal + 1

    /** The paragraphs of a text; each [Info] covers lines start until end and characters from base. */
    class Lines(private val paragraphs: MultiParagraph) {
        val lineCount: Int
            get() = paragraphs.lineCount

        /** The laid-out text as one run covering every line, with global character offsets. */
        @JvmField
        val infos: List<Info> = listOf(Info(0, 0, paragraphs.lineCount, Line(Layout(paragraphs))))

        /** Makes sure [lineIndex] is a line of the text before the infos are searched. */
        fun prepare(lineIndex: Int) {
            require(lineIndex in 0 until lineCount) { "lineIndex($lineIndex) is out of bounds [0, $lineCount)" }
        }
    }

    class Info(@JvmField val base: Int, @JvmField val start: Int, @JvmField val end: Int, @JvmField val line: Line)

    class Line(@JvmField val layout: Layout)

    class Layout(private val paragraphs: MultiParagraph) {
        /** The offset just past the last character of [line]. */
        fun offset(line: Int): Int = paragraphs.getLineEnd(line)
    }
}
