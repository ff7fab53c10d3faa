package app.blocks

/**
 * What the coordinate panel edits while a field is being measured or sliced.
 */
enum class CalibMode {
    /** One point of the point list, chosen by index. */
    INDIVIDUAL,

    /** One point of the current point group. */
    PER_GROUP,

    /** A whole group, moved by its centroid. */
    ALL_GROUPS,

    /** A custom point of a block being sliced. */
    BLOCK,
}
