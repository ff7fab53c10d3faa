package fonts

/** The platform's default font family. */
class DefaultFamily {
    companion object {
        @JvmField val INSTANCE = DefaultFamily()
    }
}
