package app.items

/** What gives a lazy layout its current item provider each time it is asked. */
typealias ItemSource = app.functions.Thunk
