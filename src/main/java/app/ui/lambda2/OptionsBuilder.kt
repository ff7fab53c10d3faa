package app.ui.lambda2

/** The options a [DownloadRequest] is built with (OnConfirmListener kind 0); the callers read none of its contents. */
class OptionsBuilder
