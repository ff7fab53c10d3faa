package app.model2

import runtime.KotlinClassFile

/**
 * What a package fragment holds for building its member scope: the Kotlin package parts (file
 * facades and multifile class parts) found in the package, by their internal class name.
 */
class PackagePartScope(@JvmField val fragment: PackageFragment) {
    @JvmField
    val packageParts = LinkedHashMap<String, KotlinClassFile>()
}
