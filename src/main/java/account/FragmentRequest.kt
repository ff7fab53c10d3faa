package account

import app.adapter.CommonHelpers
import app.block3.BlockInfoAction
import app.popup.PopupConfig
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.manage.BlockInfoFragment

/**
 * A request started from a screen, which shows its outcome there; [kind] 7 (the block details'
 * delete) deletes block [blockId] on the server. The server answers "599" when work data refers
 * to the block: the user is then asked to confirm, and confirming runs BlockInfoAction 0 (the
 * forced delete). Any other error is shown; a finished delete leaves the screen.
 * [completion] is unused (always null).
 */
class FragmentRequest(
    private val blockId: String,
    private val fragment: BlockInfoFragment,
    private val completion: Any?,
    private val kind: Int
) : suspend () -> Unit {

    override suspend fun invoke() {
        val error = DroneApiRepository.deleteBlocks(blockId)
        when {
            error == null -> fragment.onNavigateBack()
            error == "599" -> {
                val config = PopupConfig()
                config.message = fragment.getString(R.string.task_delete_auth_hint)
                config.cancelable = true
                config.showCancel = true
                config.buttonBackground = R.drawable.btn_ok
                config.buttonTextColor = R.color.text_color_black
                config.showDivider = true
                config.confirmCallback = BlockInfoAction(fragment, 0)
                CommonHelpers.startForResult(fragment.requireContext(), config)
            }
            else -> fragment.showMessage(error)
        }
    }
}
