package listener

/** Told the index of the slot that became current. */
interface ItemListener {
    fun onSlotChanged(p0: Int)
}
