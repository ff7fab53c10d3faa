package app.api

import com.google.android.gms.common.api.Status

/** A failed call's Status as an exception; the message is the status code and message. */
class StatusException(@JvmField val status: Status) :
    Exception(status.statusCode.toString() + ": " + (status.statusMessage ?: ""))
