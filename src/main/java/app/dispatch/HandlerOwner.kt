package app.dispatch

import android.os.Handler

/** Something that posts its pending work on [handler]; DispatchLambda kind 0 removes such work again. */
interface HandlerOwner {
    val handler: Handler
}
