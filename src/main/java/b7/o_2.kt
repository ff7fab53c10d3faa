package b7

/** Takes an entry's value with its converted raw value (OnConfirmListener's last branch). */
interface o_2 {
    fun catch_(value: Any?, converted: Any?)
}
