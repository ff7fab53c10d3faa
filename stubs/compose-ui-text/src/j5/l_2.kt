// Stands in for Compose ui-text's TextRange factory under the shrunk name the app's copy of
// TextFieldValue (app.text.TextFieldValue) calls: packs a start and an end offset into one Long.
package j5

object l_2 {
    @JvmStatic
    fun try_(start: Int, end: Int): Long = (start.toLong() shl 32) or (end.toLong() and 0xffffffffL)
}
