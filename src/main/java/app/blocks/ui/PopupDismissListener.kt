/*
 * Clears the fragment's block selection when the popup closes, unless the shared flag shows that a
 * choice was made.
 */
package app.blocks.ui

import com.ixdenix.ags.ui.work.BlocksFragment
import kotlin.jvm.internal.Ref
import razerdp.basepopup.BasePopupWindow

class PopupDismissListener(
    private val changedRef: Ref.BooleanRef,
    private val fragment: BlocksFragment,
    variant: Int
) : BasePopupWindow.OnDismissListener() {
    override fun onDismiss() {
        if (!changedRef.element) {
            fragment.selectBlocks(emptyList())
        }
    }
}
