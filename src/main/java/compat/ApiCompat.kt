package compat

/** A platform-level helper chosen by SDK level; level tells which one (17: SDK 28 and later, 18: earlier). */
class ApiCompat(@JvmField val level: Int)
