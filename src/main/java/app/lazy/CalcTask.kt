package app.lazy

/** The state of a lazy list that its items read: [items], the items kept composed while pinned. */
internal class CalcTask {
    @JvmField
    val items = ArrayList<Any>()
}
