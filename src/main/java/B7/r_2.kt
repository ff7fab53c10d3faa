package B7

/** The scope a launched coroutine body runs in. */
typealias r_2 = kotlinx.coroutines.CoroutineScope
