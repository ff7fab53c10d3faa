package blockedit

/**
 * What the field-measuring screen is collecting points for: the block outline, an obstacle
 * (barrier) ring, a pole (a round obstacle around one point) or a calibration point.
 */
enum class StatusResponse {
    BLOCK,
    BARRIER,
    POLE,
    CALIB,
}
