package mutex

/** A no-argument task told apart by its case id (the merged thunk class). */
typealias IndexedTask = app.core4.ThunkLambda
