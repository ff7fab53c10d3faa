package dialog

/** The settings of a confirm dialog; the same class as app.popup.PopupConfig. */
typealias DialogConfig = app.popup.PopupConfig
