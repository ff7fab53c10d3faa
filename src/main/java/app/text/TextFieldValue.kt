/*
 * Holds a text field's annotated text with a selection and an optional composition range. Each
 * range is a Long with the start in the high 32 bits and the end in the low 32 bits. Both are
 * clamped into 0..text length when the object is built. Equality and hashing use text, selection
 * and composition.
 */
package app.text

import J.f_2
import j5.l_2
import o0.k_2
import androidx.compose.ui.text.AnnotatedString

/**
 * Models the input state of a text field.
 */
class TextFieldValue(
    val text: AnnotatedString,
    selection: Long,
    composition: k_2?,
) {
    // Offsets are clamped to the bounds of the text.
    val selection: Long = with(text.text.length) {
        fun coerceOffset(offset: Int) = offset.coerceIn(0, this)
        // Example: text of length 5 and a selection packing start 2, end 9. The end clamps to 5,
        // so the pair (2, 5) goes to l_2.try_.
        val start = coerceOffset((selection shr 32).toInt())
        val end = coerceOffset((selection and 0xffffffffL).toInt())
        if (start != (selection shr 32).toInt() || end != (selection and 0xffffffffL).toInt()) {
            l_2.try_(start, end)
        } else {
            // A range already inside the text keeps its original Long.
            selection
        }
    }

    
    /**
     * If composition or its if_ is null, this stays null. Otherwise the packed range is clamped
     * the same way and wrapped in a new k_2.
     */
    val composition: k_2? = composition?.if_?.let {
        val textLength = text.text.length
        fun coerceOffset(offset: Int) = offset.coerceIn(0, textLength)
        val start = coerceOffset((it shr 32).toInt())
        val end = coerceOffset((it and 0xffffffffL).toInt())
        val coerced = if (start != (it shr 32).toInt() || end != (it and 0xffffffffL).toInt()) {
            l_2.try_(start, end)
        } else {
            it
        }
        k_2(coerced)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextFieldValue) return false
        return selection == other.selection &&
            composition == other.composition &&
            text == other.text
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + selection.hashCode()
        // Composition is hashed by its packed value, with 0 when absent.
        result = 31 * result + (composition?.if_?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TextFieldValue(text='$text', selection=${k_2.if_(selection)}, composition=$composition)"
    }

    companion object {
        init {
            // Touches f_2 so that it is initialized together with this class.
            f_2.if_
        }
    }
}
