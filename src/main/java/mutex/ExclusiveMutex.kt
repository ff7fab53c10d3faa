package mutex

/**
 * Mutual exclusion of scroll runs by priority (Compose's MutatorMutex): the store that holds it
 * lets one scroll run at a time.
 */
typealias ExclusiveMutex = androidx.compose.foundation.MutatorMutex
