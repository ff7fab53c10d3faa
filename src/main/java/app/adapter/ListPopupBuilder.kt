package app.adapter

/**
 * Settings of a drop-down menu shown by app.popup.ListPopup: the rows ([items], e.g. menu
 * entries), the row layout ([itemLayout]) with the ids of its text ([textId]) and icon ([iconId]),
 * the list background ([backgroundRes]) and the callback of a picked row ([onItemClick]).
 */
class ListPopupBuilder {
    @JvmField val items: ArrayList<Any?> = ArrayList()
    @JvmField var itemLayout: Int = 0
    @JvmField var textId: Int = 0
    @JvmField var iconId: Int = 0
    @JvmField var backgroundRes: Int = 0
    @JvmField var onItemClick: Any? = null
}
