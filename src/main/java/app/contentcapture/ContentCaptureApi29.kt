package app.contentcapture

import android.view.View
import android.view.contentcapture.ContentCaptureSession
import androidx.annotation.RequiresApi

/** The content-capture calls of API 29. */
@RequiresApi(29)
object ContentCaptureApi29 {
    /** The session the view's content is captured in, or null when capture is off. */
    @JvmStatic
    fun getContentCaptureSession(view: View): ContentCaptureSession? = view.contentCaptureSession
}
