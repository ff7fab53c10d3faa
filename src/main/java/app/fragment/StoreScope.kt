package app.fragment

/** The scope a scroll run of [store] scrolls in (the store built with a HostState). */
class StoreScope(@JvmField val store: FragmentStore)
