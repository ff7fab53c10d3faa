package view

/**
 * A held lock in two steps (DispatchAdapter kind 29): [lock] takes it and [unlock] releases it,
 * so every lock is paired with an unlock.
 */
interface TwoStepLock {
    fun lock()

    fun unlock()
}
