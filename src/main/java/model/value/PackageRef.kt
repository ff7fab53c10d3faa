package model.value

import app.names.FqName

/** A Java package, known by its name [fqName]. */
class PackageRef(@JvmField val fqName: FqName) {
    override fun equals(other: Any?): Boolean = other is PackageRef && other.fqName == fqName

    override fun hashCode(): Int = fqName.hashCode()

    override fun toString(): String = "PackageRef: $fqName"
}
