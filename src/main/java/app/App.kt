package app

/** A role DispatchHolder declares; nothing is called through it. */
interface App
