package threads

/** A thread started for owner, which it keeps while it runs. */
class WorkerThread(@JvmField val owner: Any?) : Thread("WorkerThread")
