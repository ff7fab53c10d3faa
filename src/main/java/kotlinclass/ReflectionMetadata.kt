package kotlinclass

import header.ClassHeader

/** A loaded class with its Kotlin header. */
class ReflectionMetadata(@JvmField val klass: Class<*>, @JvmField val classHeader: ClassHeader)
