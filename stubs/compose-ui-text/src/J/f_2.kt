// Stands in for the Compose savers holder under the shrunk name that the app's copy of
// TextFieldValue (app.text.TextFieldValue) reads only to have the holder initialised with it; no
// saver of it is called, so it holds none.
package J

object f_2 {
    @JvmField
    val if_: Any = Any()
}
