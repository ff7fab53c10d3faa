package app.contentcapture

import android.view.View
import androidx.annotation.RequiresApi

/** The content-capture calls of API 30. */
@RequiresApi(30)
object ContentCaptureApi30 {
    /** Marks whether the view matters for content capture (1 = yes, 2 = no, 0 = auto). */
    @JvmStatic
    fun setImportantForContentCapture(view: View, mode: Int) {
        view.importantForContentCapture = mode
    }
}
