/*
 * Keeps warnings with distinct messages. Reading activeWarnings first drops each warning older
 * than its priority in milliseconds, so a priority of 5000 lasts five seconds.
 */
package app.blocks

object WarningRegistry {
    val warnings = ArrayList<Warning>()

    val activeWarnings: ArrayList<Warning>
        get() {
            val outdoor = System.currentTimeMillis()
            for (i in warnings.size - 1 downTo 0) {
                val warning = warnings[i]
                if (outdoor - warning.createTime > warning.priority.toLong()) {
                    warnings.removeAt(i)
                }
            }
            return warnings
        }

    fun addWarning(newWarning: Warning) {
        if (warnings.none { it.warnString == newWarning.warnString }) {
            warnings.add(newWarning)
        }
    }
}
