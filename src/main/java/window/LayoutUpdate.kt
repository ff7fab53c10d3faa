package window

/** A change of layout state handed to FragmentStore.updateState, kept as the latest update. */
class LayoutUpdate
