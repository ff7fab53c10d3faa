package app.runtime

/** The key index of a list with no items: every key is unknown (-1). */
class Empty private constructor() : Region {
    override fun getValue(token: Any?): Int = -1

    companion object {
        @JvmField
        val instance = Empty()
    }
}
