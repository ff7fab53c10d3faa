package resolve.java

import app.model2.PackagePartScope
import app.util.ProviderContract
import runtime.KotlinClassFile

/**
 * Builds the member scope of one Kotlin package part ([part]) of the package [scope] belongs to;
 * null when the part gives no scope (its metadata cannot be read).
 */
fun interface PackagePartScopeFactory {
    fun createScope(scope: PackagePartScope, part: KotlinClassFile): ProviderContract?
}
