package app.config

/** Process-wide switches. */
object AppFlags {
    /** Whether the two-step task takes its second path. */
    @JvmField
    var useSecond: Boolean = false

    /** Skips the "already uploaded" check so every record may be uploaded again. */
    @JvmField
    var skipUploadCheck: Boolean = false
}
