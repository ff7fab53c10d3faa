package app.split

/** Side of the cut line a point lies on; [NONE] is on the line itself. */
enum class PathType {
    NONE,
    LEFT,
    RIGHT
}
