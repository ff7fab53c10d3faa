package n1

/**
 * A holder of one class value kept in [class_]; the value is computed on first use and
 * invalidated (dropped, to be computed again) by [Slot.b].
 */
class n_2(compute: () -> Any?) {
    @JvmField
    val class_ = Slot(compute)

    class Slot(private val compute: () -> Any?) {
        private var value: Any? = null
        private var computed = false

        fun get(): Any? {
            if (!computed) {
                value = compute()
                computed = true
            }
            return value
        }

        /** Drops the value, so the next [get] computes it again. */
        fun b() {
            value = null
            computed = false
        }
    }
}
