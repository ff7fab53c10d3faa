package window

/** One layout state a fragment store tracks (it keeps the current and the previous one). */
class LayoutInfo
