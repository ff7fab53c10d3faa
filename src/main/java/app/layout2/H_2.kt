package app.layout2

/** What OnConfirmListener kind 26 makes for its [a0_2]: the [kind] it was made with and that [source]. */
class H_2(@JvmField val kind: Int, @JvmField val source: a0_2)
