package app.runtime

/** One interval of an interval list: [length] items from index [start], all built by [content]. */
class RangeEntry(@JvmField val start: Int, @JvmField val length: Int, @JvmField val content: Any?)
