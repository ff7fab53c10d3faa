package app.snapshot

/** A state object that knows by which kinds of reader ([matches]) it has been read. */
interface Tracked {
    fun matches(readerKind: Int): Boolean
}
