package app.ui

/** What DispatchHolder kind 24 holds and describes in toString: this fragment and its keys. */
open class PackageFragment(val keys: Map<Any?, Any?>)
