package app.dispatch

import app.coroutine.ScopeHolder
import kotlinx.coroutines.flow.Flow

/** A flow of page sets that a session (app.session.ChannelSession) collects. */
interface CollectableFlow : Flow<ScopeHolder>
