package runtime

/** What owns recompose scopes: the composition they belong to. */
interface ScopeHost
