package app.menu

/** One row of a list popup menu (MainMapActivity's radar and box menus): the id given back on a click and the text shown. */
data class MenuEntry(val id: Int, val text: String)
