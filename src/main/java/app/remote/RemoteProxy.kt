package app.remote

/** A client of a map SDK delegate in another process: the binder proxy base. */
typealias RemoteProxy = binder.RemoteBinder
