package blockedit

/**
 * What the field-measuring screen is collecting points for: the block outline, an obstacle
 * (barrier) ring, a pole (a round obstacle around one point) or a calibration point.
 */
enum class StatusResponse(val id: Int) {
    BLOCK(1),
    BARRIER(2),
    POLE(3),
    CALIB(4),
}
