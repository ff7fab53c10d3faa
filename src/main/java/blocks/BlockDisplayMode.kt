package blocks

/** How the block information screen shows the block: with its details, or the map full size. */
enum class BlockDisplayMode {
    NORMAL,
    FULL,
}
