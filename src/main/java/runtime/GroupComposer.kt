package runtime

/**
 * The composer that restartable groups are opened and closed on, and that is handed to a group's
 * restart lambda: the Compose runtime's own.
 */
typealias GroupComposer = androidx.compose.runtime.Composer
