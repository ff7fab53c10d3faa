package paging

import app.refresh.RefreshVisitor

/** One generation of a pager: hints sent to it go through [hintHandler] (which wraps a HintState). */
class FetcherSnapshot(@JvmField val hintHandler: RefreshVisitor)
