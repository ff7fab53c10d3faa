package app.ui

/**
 * Something a coroutine can wait at until it is let through (see app.runtime.SuspendingLoader).
 */
interface Gate
