package screens

/** How a screen with a map shows its panels: normal, or the map full screen. */
enum class DisplayMode {
    NORMAL,
    FULL
}
