package resolution

import components.ComponentSet

/** The context classes are resolved in. */
interface ResolverContext {
    val components: ComponentSet
}
