package tool

/** One drawing tool of the block editor's header: the mode [id] it selects, its title and icon. */
class ToolItem(val id: Int, val titleRes: Int, val iconRes: Int)
