/*
 * Runs a firmware upgrade of the G12 air link through an AirlinkModule and reports each step as
 * UpgradeInfo to the listener held by BaseUpgrader. upgrade reads the local or remote choice from
 * args and posts INITIALIZING and TRANSFERRING. For the remote side it switches the link into
 * upgrade mode before transferFile starts the OTA transfer. dispatchResult records
 * TRANSFER_SUCCESS or TRANSFER_FAILED and completes the caller's callback. The OTA listener then
 * drives UPGRADING, the final outcome and the return to IDLE. The private state field links these
 * steps: start and progress events are ignored until the transfer has succeeded.
 */
package com.galbedex.rcsdk.upgrade

import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.error.ErrorException
import com.galbedex.rcsdk.common.error.InvalidArgumentExecption
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.payload.PayloadCompletionCallback
import com.galbedex.rcsdk.common.upgrade.ComponentType
import com.galbedex.rcsdk.common.upgrade.UpgradeInfo
import com.galbedex.rcsdk.common.upgrade.UpgradeProgressState
import com.galbedex.rcsdk.connection.AirlinkModule
import com.galbedex.rcsdk.internal.product.ar8030.AR8030OTAUpgradeListener

class CallbackDispatcher (g12AirLink: AirlinkModule) : BaseUpgrader() {

    val airLink: AirlinkModule = g12AirLink

    override val componentType: ComponentType
        get() = ComponentType.G12AIRLINK
    private var state: UpgradeProgressState = UpgradeProgressState.IDLE

    /**
     * Always null here, so BaseUpgrader.stopUpgrade has nothing to stop for this component.
     */
    override val error: SkyException?
        get() = null

    override fun upgrade(filePath: String, args: Array<out String>?, callback: CompletionCallback) {
        // args[0] == "1" selects the remote side
        var isRemote: Boolean? = null
        // A null or empty args array throws inside the try and leaves isRemote null; any args[0]
        // other than "1" means the local side.
        try {
            isRemote = args!![0] == "1"
        } catch (_: Exception) {
        }
        if (isRemote == null) {
            notifyResult(callback, InvalidArgumentExecption("G12AirLink isRemote"))
            return
        }
        updateState(UpgradeProgressState.INITIALIZING, 0)
        updateState(UpgradeProgressState.TRANSFERRING, 0)
        if (isRemote) {
            airLink.setUpgradeMode(isRemote, true) {
                transferFile(isRemote, filePath, callback)
            }
        } else
            transferFile(isRemote, filePath, callback)
    }

    /**
     * The state is stored at once, so the OTA listener's checks see it immediately, while the
     * UpgradeInfo itself is posted through TaskDispatcher.
     */
    private fun updateState(state: UpgradeProgressState, process: Int,error: SkyException? =null) {
        this.state = state
        notifyUpgradeInfo(UpgradeInfo(process, state,error))
    }

    fun transferFile(isRemote: Boolean, filePath: String, callback: CompletionCallback) {
        airLink.otaUpgrade(isRemote, filePath, PayloadCompletionCallback(this, callback, 2)::onResult, object : AR8030OTAUpgradeListener {
            override fun onOTAUpgradeStart() {
                if (state == UpgradeProgressState.TRANSFER_SUCCESS) updateState(
                    UpgradeProgressState.UPGRADING,
                    0
                )
            }

            override fun onOTAUpgradeEnd(success: Int) {
                // A negative value means failure. On the remote side upgrade mode is switched off
                // first, and only then are UPGRADE_FAILED and IDLE posted.
                if (success < 0) {
                    if (isRemote) {
                        airLink.setUpgradeMode(isRemote, false) {
                            updateState(UpgradeProgressState.UPGRADE_FAILED, 0, ErrorException())
                            updateState(UpgradeProgressState.IDLE, 0)
                        }
                    } else {
                        updateState(UpgradeProgressState.UPGRADE_FAILED, 0, ErrorException())
                        updateState(UpgradeProgressState.IDLE, 0)
                    }
                } else {
                    // The 100 percent success is posted only after completeUpgrade finishes, then
                    // the state drops back to IDLE at 0.
                    airLink.completeUpgrade(isRemote) {
                        updateState(UpgradeProgressState.UPGRADE_SUCCESS, 100)
                        updateState(UpgradeProgressState.IDLE, 0)
                    }
                }
            }

            override fun onOTAUpgradeProgress(progress: Int) {
                // Progress is passed through unscaled, so 40 becomes UPGRADING at 40; before the
                // transfer succeeds it is dropped.
                if (state == UpgradeProgressState.TRANSFER_SUCCESS || state == UpgradeProgressState.UPGRADING) {
                    updateState(UpgradeProgressState.UPGRADING, progress)
                }
            }
        })
    }

    companion object {
        /** Result of the file transfer (PayloadCompletionCallback mode 2). */
        @JvmStatic
        fun dispatchResult(dispatcher: CallbackDispatcher, callback: CompletionCallback, e: SkyException?) {
            if (e == null) {
                dispatcher.updateState(UpgradeProgressState.TRANSFER_SUCCESS, 0)
            } else {
                dispatcher.updateState(UpgradeProgressState.TRANSFER_FAILED, 0, e)
            }
            // The caller's callback gets only the transfer result; the upgrade's end is reported
            // solely through UpgradeInfo.
            dispatcher.notifyResult(callback, e)
        }
    }
}
