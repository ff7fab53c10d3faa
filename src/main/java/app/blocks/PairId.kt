/*
 * Holds a two-part id as major and minor shorts. format gives "major" when minor is 0 and
 * "major-minor" otherwise, and parse splits such text back into two shorts.
 */
package app.blocks

class PairId {
    var major = 0.toShort()
    var minor = 0.toShort()
    var extraInfo: Any? = null
    var extraData: Any? = null

    fun format(): String {
        return if (minor.toInt() == 0) {
            major.toInt().toString()
        } else {
            major.toInt().toString() + "-" + minor.toInt()
        }
    }

    companion object {
        fun parse(id: String): ShortArray {
            val parts = id.split("-")
            return if (parts.size == 1) {
                shortArrayOf(parts[0].toShort(), 0)
            } else {
                shortArrayOf(parts[0].toShort(), parts[1].toShort())
            }
        }
    }
}
