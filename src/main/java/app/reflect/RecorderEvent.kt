package app.reflect

/** An action a control of a panel runs when it is used (MoveRoutePanel's start and end points). */
fun interface RecorderEvent {
    operator fun invoke()
}
