package velocity

import geometry.Vector2

/** The recent positions of one pointer, newest last, for velocity estimates (at most 20 kept). */
class PointerVelocity {
    @JvmField val times = ArrayList<Long>()
    @JvmField val positions = ArrayList<Long>()

    fun add(timeMillis: Long, position: Long) {
        times.add(timeMillis)
        positions.add(position)
        if (times.size > 20) {
            times.removeAt(0)
            positions.removeAt(0)
        }
    }

    /** Pixels per second between the oldest and the newest sample (packed), zero with fewer than two. */
    fun velocity(): Long {
        if (times.size < 2) return Vector2.ZERO
        val dt = (times.last() - times.first()) / 1000f
        if (dt <= 0f) return Vector2.ZERO
        return Vector2.times(Vector2.minus(positions.last(), positions.first()), 1f / dt)
    }
}
