package app.jobs

import coroutines.ContextElement

/** A coroutine's job, as the element of its context that the [Key] companion names. */
interface Job : ContextElement {
    /** The key of the job element in a coroutine context. */
    companion object Key : coroutines.Key
}
