package mutex

/** The priority a scroll run takes the ExclusiveMutex with (Compose's MutatePriority). */
typealias Priority = androidx.compose.foundation.MutatePriority
