package semantics

/**
 * The keys of a semantics node's properties that the accessibility bridge reacts to when it
 * compares a node with its last snapshot.
 */
enum class SemanticProps {
    TEXT,
    PANE_TITLE,
    EDITABLE_TEXT,
    PASSWORD,
    HORIZONTAL_SCROLL,
    VERTICAL_SCROLL,
    TEXT_SELECTION_RANGE,
    SELECTED,
    CONTENT_DESCRIPTION,
    STATE_DESCRIPTION,
    TOGGLE_STATE,
    PROGRESS_INFO,
    ROLE,
    FOCUSED,
}
