package app.ui3

/** The named colors of a Material theme: Material's own color scheme. */
typealias Palette = androidx.compose.material3.ColorScheme
