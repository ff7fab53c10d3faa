package lists

/** A plain list of items. */
class ItemList : ArrayList<Any?>()
