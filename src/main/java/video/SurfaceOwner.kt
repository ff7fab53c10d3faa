package video

import android.view.Surface
import android.view.SurfaceHolder

/** A view that owns a drawing surface and the consumer that draws into it. */
interface SurfaceOwner {
    /** The holder of the surface. */
    val holder: SurfaceHolder

    /** What renders into the surface: attached to it while it exists, released before it goes. */
    val surfaceCallback: Callback

    interface Callback {
        fun attach(surface: Surface)

        fun release()
    }
}
