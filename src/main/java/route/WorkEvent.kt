package route

/**
 * An event of the drone's work, as the work parameter screen observes it through
 * DroneController.pumpState (FragmentObserver kind 3 takes it and reads nothing from it).
 */
class WorkEvent
