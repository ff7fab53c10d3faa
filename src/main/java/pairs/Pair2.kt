package pairs

/**
 * One registration of a communication manager: the key a listener was added under and the
 * listener itself (the key's filter decides which incoming data reaches the listener).
 */
data class Pair2<K, L>(val key: K, val listener: L)
