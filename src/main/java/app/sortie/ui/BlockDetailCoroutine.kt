/*
 * Deletes a block either on the server or in the local database, as chosen by cIndex. Index 0
 * calls the remote delete and treats its return as an error: null navigates back, "599" opens a
 * confirm popup whose confirm callback is a SwitchLambda2 carrying the block id, and any other
 * value is shown as a message. Other indexes delete the block locally and then run
 * BlockDetailMainTask index 0 on the main dispatcher.
 */
package app.sortie.ui

import account.DroneApiRepository
import app.block.AppDatabaseHolder
import app.blocks.ui.SwitchLambda2
import app.popup.PopupConfig
import app.adapter.CommonHelpers
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.workManagement.BlockDetailFragment
import kotlinx.coroutines.Dispatchers

class BlockDetailCoroutine(
    private val blockId: Long,
    private val blockDetailFragment: BlockDetailFragment, private val cIndex: Int
) : suspend () -> Unit {
    override suspend fun invoke() {
        when (cIndex) {
            0 -> {
                val error =
                    DroneApiRepository.deleteBlocks(blockId.toString())
                when {
                    error != null -> {
                        if (error == "599") {
                            val config = PopupConfig()
                            // The message is first set to an empty string and then overwritten by
                            // the auth hint, so only the second assignment is shown.
                            config.message =
                                ""
                            config.message =
                                blockDetailFragment.getString(R.string.task_delete_auth_hint)
                            config.cancelable = true
                            config.showCancel =
                                true
                            config.buttonBackground =
                                R.drawable.btn_ok
                            config.buttonTextColor = R.color.text_color_black
                            config.showDivider = true
                            config.confirmCallback =
                                SwitchLambda2(blockDetailFragment, 5, blockId)
                            // requireContext throws if the fragment is no longer attached when the
                            // server answers.
                            CommonHelpers.startForResult(
                                blockDetailFragment.requireContext(),
                                config
                            )
                        } else {
                            blockDetailFragment.showMessage(error)
                        }
                    }
                    else -> blockDetailFragment.onNavigateBack()
                }
            }
            else -> {
                AppDatabaseHolder.deleteBlock(blockId)
                // 本地删除后切回主线程
                blockDetailFragment.runInScope(
                    Dispatchers.Main,
                    BlockDetailMainTask(blockDetailFragment, 0)
                )
            }
        }
    }
}
