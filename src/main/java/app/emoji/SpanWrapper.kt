package app.emoji

import android.text.Spannable

/** A Spannable that forwards every call to the wrapped text. */
class SpanWrapper(@JvmField val text: Spannable) : Spannable by text {
    override fun toString(): String = text.toString()
}
