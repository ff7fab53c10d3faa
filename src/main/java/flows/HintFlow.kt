package flows

import kotlinx.coroutines.flow.Flow
import paging.ViewportHint

/** The hints of one end of a paged list, as a flow. */
typealias HintFlow = Flow<ViewportHint>
