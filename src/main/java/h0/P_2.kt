package h0

/** A layout node's coordinator (what Compose calls a node coordinator): the project's [layout.LayerNode]. */
typealias P_2 = layout.LayerNode
