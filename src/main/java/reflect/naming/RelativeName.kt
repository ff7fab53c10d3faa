package reflect.naming

import app.names.FqName

/**
 * [name] with the leading segments of [prefix] removed ("a.b.c" relative to "a" is "b.c"); the
 * root when both are equal, and [name] itself when [prefix] is not a prefix of it.
 */
fun relativeName(name: FqName, prefix: FqName): FqName {
    if (prefix.isRoot() || name == prefix) return if (name == prefix) FqName.ROOT else name
    val full = name.asString()
    val head = prefix.asString() + "."
    return if (full.startsWith(head)) FqName(full.substring(head.length)) else name
}
