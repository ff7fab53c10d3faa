package parsing

/** Message builders for bounds errors. */
object StringUtils {
    /** prefix + index + suffix, left open so the caller can append the bound. */
    @JvmStatic
    fun buildIndexMessage(index: Int, prefix: String, suffix: String): StringBuilder =
        StringBuilder(prefix).append(index).append(suffix)
}
