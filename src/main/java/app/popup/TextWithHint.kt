package app.popup

/**
 * One text field of an input popup: its starting text and its hint. input marks the field as
 * optional; a field left blank is then sent as "" instead of keeping the popup open.
 */
data class TextWithHint(
    var text: String,
    var hint: String,
    var input: Boolean = false,
)
