package http

/** A failed HTTP reply (non-2xx): the retrofit HttpException the API calls throw. */
typealias NetworkException = retrofit2.HttpException
