package app.contentcapture

import android.view.View
import android.view.contentcapture.ContentCaptureSession

/** A content-capture [session] together with the [host] view whose content it captures. */
class ContentCaptureSessionWrapper(
    @JvmField val session: ContentCaptureSession,
    @JvmField val host: View,
)
