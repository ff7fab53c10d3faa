package app.route

/**
 * One A/B line as the A/B screen uploads it to the drone (DispatchAdapter kind 12, message 13):
 * its id, line type and direction, the block and route it belongs to, its start, end and origin
 * points in degrees, its width, angle and side.
 */
class ABLine(
    @JvmField var id: Long,
    @JvmField var lineType: Byte,
    @JvmField var direction: Byte,
    @JvmField var blockId: Long,
    @JvmField var routeId: Long,
    @JvmField var startLat: Double,
    @JvmField var startLng: Double,
    @JvmField var endLat: Double,
    @JvmField var endLng: Double,
    @JvmField var originLat: Double,
    @JvmField var originLng: Double,
    @JvmField var width: Short,
    @JvmField var angle: Short,
    @JvmField var side: Byte,
)

/** The A/B lines kept in memory, which the A/B screen's refreshLines reads. */
object ABLineStore {
    @JvmField
    val lines = ArrayList<ABLine>()
}
