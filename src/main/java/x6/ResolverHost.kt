package x6

/** The two sources a [ResolveLambda] picks from: index 0 takes [primary], any other [fallback]. */
class ResolverHost(@JvmField val primary: Any?, @JvmField val fallback: Any?)
