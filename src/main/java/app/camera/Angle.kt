package app.camera

/** A gimbal or attitude angle in degrees. */
data class Angle(val degrees: Float)
