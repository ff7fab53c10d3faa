package app.flow

import kotlinx.coroutines.flow.Flow

/** A read-only view of [state]: collecting it collects [state] (a session's load states). */
class ObservableFlow(@JvmField val state: Flow<Any?>) : Flow<Any?> by state
