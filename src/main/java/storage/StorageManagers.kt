package storage

/** Shared storage managers. */
object StorageManagers {
    /** For values that are computed on demand by whichever thread asks first. */
    @JvmField
    val NO_LOCKS = StorageManager("NO_LOCKS")
}
