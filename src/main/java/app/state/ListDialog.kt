package app.state

import java.util.LinkedHashMap

/**
 * Keeps the saved state of keyed pieces of content while they leave the composition and come
 * back: [base] holds each key's saved values, [registries] the registry of each piece composed now.
 * StateCombiner saves it (the base merged with each enabled registry's snapshot), MapWrapper
 * restores it from that map and MapSupplier makes an empty one.
 */
class ListDialog(saved: Map<out Any?, Any?>) {
    val base: MutableMap<Any?, Any?> = LinkedHashMap(saved)

    val registries: MutableMap<Any?, RegistryHolder> = LinkedHashMap()
}
