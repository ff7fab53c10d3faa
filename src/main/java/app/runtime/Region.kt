package app.runtime

/** Maps a key to its index (-1 for a key it does not know). */
interface Region {
    fun getValue(token: Any?): Int
}
