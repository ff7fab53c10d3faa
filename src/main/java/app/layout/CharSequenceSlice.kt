/*
 * Presents the first end characters of a CharSequence as a CharacterIterator with begin index 0;
 * index runs over 0..end, and at end current() gives DONE.
 */
package app.layout

import java.text.CharacterIterator

/**
 * Walks the characters of [text] from index 0 up to (not including) [end], as a
 * [java.text.BreakIterator] reads its text.
 */
class CharSequenceSlice(private val text: CharSequence, private val end: Int) : CharacterIterator {
    private var index = 0

    override fun first(): Char {
        index = 0
        return current()
    }

    override fun last(): Char {
        // An empty slice has no last character, so index stays at 0 and DONE is returned.
        if (end == 0) {
            index = end
            return CharacterIterator.DONE
        }
        index = end - 1
        return text[index]
    }

    override fun current(): Char = if (index < end) text[index] else CharacterIterator.DONE

    override fun next(): Char {
        index++
        if (index >= end) {
            // Clamping keeps index at end however often next is called past the last character.
            index = end
            return CharacterIterator.DONE
        }
        return text[index]
    }

    override fun previous(): Char {
        if (index <= 0) return CharacterIterator.DONE
        index--
        return text[index]
    }

    override fun setIndex(position: Int): Char {
        // end itself is allowed as the past-the-end position, where current() then gives DONE.
        require(position in 0..end) { "invalid position" }
        index = position
        return current()
    }

    override fun getBeginIndex(): Int = 0

    override fun getEndIndex(): Int = end

    override fun getIndex(): Int = index

    override fun clone(): Any = CharSequenceSlice(text, end).also { it.index = index }
}
