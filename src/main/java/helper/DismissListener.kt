package helper

import com.ixdenix.ags.ui.work.BlocksFragment
import kotlin.jvm.internal.Ref
import razerdp.basepopup.BasePopupWindow

/**
 * Close listener of BlocksFragment's popup of overlapping blocks: the popup reference in
 * [popupRef] is dropped, and the action buttons follow the selection left behind (a pick made in
 * the popup, or the overlapping candidates when it was closed without one). [blockType] is the
 * block type the candidates were offered as.
 */
class DismissListener(
    private val popupRef: Ref.ObjectRef<Any?>,
    private val fragment: BlocksFragment,
    val blockType: Int,
) : BasePopupWindow.OnDismissListener() {
    override fun onDismiss() {
        popupRef.element = null
        if (fragment.view == null) return
        fragment.setActionsEnabled(fragment.selectedPlans.size == 1)
        fragment.updateActionButtons()
    }
}
