package helper

import app.blocks.PlanEntry
import app.map.MapOverlayManager
import com.ixdenix.ags.ui.work.BlocksFragment
import kotlin.jvm.internal.Ref
import razerdp.basepopup.BasePopupWindow

/**
 * Row pick of BlocksFragment's popup of overlapping blocks ([candidates] are the block keys under
 * the tapped point): the picked block becomes the only selection, the other candidates are drawn
 * unselected on [canvas], and the popup held in [popupRef] is closed.
 */
class OnlyChoiceCallback(
    private val popupRef: Ref.ObjectRef<Any?>,
    private val candidates: List<String>,
    private val fragment: BlocksFragment,
    private val canvas: MapOverlayManager,
) : (Int, Any?) -> Unit {
    override fun invoke(position: Int, item: Any?) {
        val key = (item as PlanEntry).block.uniqueId()
        for (other in candidates) {
            if (other != key) {
                canvas.setPolylineVisible(other, false)
            }
        }
        (popupRef.element as? BasePopupWindow)?.dismiss()
        fragment.selectBlocks(listOf(key))
    }
}
