/*
 * Contract that each upgradable component implements: its component type, an upgrade entry taking
 * a file path, string args and a completion callback, a progress listener, and an error value.
 */
package com.galbedex.rcsdk.upgrade

import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.upgrade.ComponentType
import com.galbedex.rcsdk.common.upgrade.UpgradeInfoListener

interface Upgrader {
    val componentType: ComponentType
    fun upgrade(filePath: String, args: Array<out String>?, callback: CompletionCallback)
    var upgradeInfoListener: UpgradeInfoListener?
    val error: SkyException?
}
