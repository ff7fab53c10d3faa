package B7

/** A running coroutine's job: completion handlers are registered with invokeOnCompletion. */
typealias W_2 = kotlinx.coroutines.Job
