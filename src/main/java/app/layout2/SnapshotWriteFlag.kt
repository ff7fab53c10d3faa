package app.layout2

import java.util.concurrent.atomic.AtomicBoolean

/**
 * The shared flag of the global snapshot write observer (OnConfirmListener case 27): [sent] is set
 * by the first write that sends an apply notification, so later writes send none.
 */
object SnapshotWriteFlag {
    @JvmField
    val sent = AtomicBoolean(false)
}
