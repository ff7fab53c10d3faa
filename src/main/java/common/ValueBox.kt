package common

/** A value tagged with the kind of result it is (23: a Kotlin class file found on the class path). */
class ValueBox(@JvmField val kind: Int, @JvmField val value: Any?)
