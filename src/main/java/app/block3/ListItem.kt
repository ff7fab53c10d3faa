package app.block3

import com.ixdenix.ags.model.Block

/**
 * One cloud block in the "my blocks" list (BlockPageLoader wraps each block of a page in one) and
 * whether it is ticked in select mode.
 */
class ListItem {
    lateinit var block: Block
    var selected: Boolean = false
}
