package app.blocks

/** A listener of the RC's key values, under the name the serial link registers it by. */
typealias RouteEditor = QueuedMessage
