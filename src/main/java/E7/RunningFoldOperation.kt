package E7

import app.functions.TripleAction

/**
 * The step of a running fold: invoked with the accumulator, the next value and a continuation, it
 * gives the new accumulator (or the suspension marker, resuming the continuation with it).
 */
interface RunningFoldOperation : TripleAction
