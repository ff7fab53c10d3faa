package app.list

/** An entry of a singly linked queue; [next] is the entry after it, null at the tail. */
open class ListItem {
    @JvmField var next: ListItem? = null
}
