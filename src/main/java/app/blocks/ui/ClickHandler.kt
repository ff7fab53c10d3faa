/*
 * Click listener whose `caseIndex` fixes both the action and the type of `target`. Case 0 opens a
 * rename popup for the first selected block. Case 1 opens an anchored three-item menu of location
 * modes next to the type switch. Any other index returns from the flight detail screen.
 */
package app.blocks.ui

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import app.popup.PopupConfig
import app.control.ParamEventHandler
import app.popup.ListPopup
import app.popup.PopupMenuBuilder
import app.model.InputPopup
import app.dispatch.DispatchLambda
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.work.LocationBaseFragment
import com.ixdenix.ags.ui.workManagement.FlightDetailFragment
import razerdp.basepopup.BasePopupHelper
import razerdp.basepopup.BasePopupWindow

/**
 * `target` must be a `BlockViewHolder` for case 0, a `LocationBaseFragment` for case 1, or a
 * `FlightDetailFragment` otherwise; a mismatch throws ClassCastException.
 */
class ClickHandler(
    private val caseIndex: Int,
    private val target: Any,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (caseIndex) {
            0 -> {
                val holder = target as BlockViewHolder
                val fragment = holder.fragment
                // With no selection the click does nothing. Only the first selected id is used,
                // and the `!!` throws if the adapter has no plan for it.
                if (fragment.selectedIds.isEmpty()) return
                val plan = fragment.adapter.findById(fragment.selectedIds.first())!!
                val c = fragment.requireContext()
                val title = fragment.getString(R.string.import_work)
                val blockName = plan.block.blockName
                plan.block.area
                // The popup is prefilled with the block's current name.
                val popup = InputPopup(
                    c,
                    title,
                    blockName,
                )
                popup.validator = BlockNameValidator.INSTANCE
                // Confirming renames the block to the name typed in the popup (DispatchLambda
                // kind 13: PlanTask); the name is checked by BlockNameValidator.
                popup.onConfirm = DispatchLambda(fragment, 13, plan.block)
                popup.show()
            }

            1 -> {
                val fragment = target as LocationBaseFragment
                // The current marker is refreshed and all location items are deactivated before
                // the menu opens.
                fragment.updateCurrentMarker()
                fragment.locationViewModel.deactivateAll()
                val builder = PopupMenuBuilder(fragment.requireContext())
                val config = builder.config as PopupConfig
                config.backgroundRes = 2131230891
                builder.anchor = fragment.binding!!.typeSwitch as LinearLayout
                builder.gravity = 3
                builder.offsetX = -20
                builder.offsetY = 0
                config.layoutRes = 2131558545
                config.listId = 2131363159
                config.itemTextId = 2131362470
                // The three entries are added in this order; `ParamEventHandler` case 4 handles
                // the selection.
                builder.addItem(
                    R.drawable.icon_map_start_with_other_point,
                    fragment.getString(R.string.location_by_other_point)
                )
                builder.addItem(
                    R.drawable.icon_map_dounle_arrow,
                    fragment.getString(R.string.relative_origin_mode)
                )
                builder.addItem(
                    R.drawable.icon_map_initial_position,
                    fragment.getString(R.string.initial_point_description)
                )
                config.listener = ParamEventHandler(4, fragment)
                val popup: BasePopupWindow = ListPopup(builder.context as Context, builder.config as PopupConfig)
                // The builder's gravity is copied onto the popup's helper, because the popup is
                // built only from the builder's config.
                popup.mHelper.popupGravity = builder.gravity
                popup.native_()
                // The anchor was set to the type switch above, so the anchored branch runs here,
                // with the builder's offsets of -20 and 0.
                if (builder.anchor == null) {
                    popup.showPopupWindow()
                } else {
                    // side anchors (left/right) use a different alignment
                    if (builder.gravity == 3 || builder.gravity == 5) {
                        val helper: BasePopupHelper = popup.mHelper
                        helper.horizontalGravityMode = 1
                        helper.verticalGravityMode = 2
                    }
                    val helper: BasePopupHelper = popup.mHelper
                    helper.offsetX = builder.offsetX
                    helper.offsetY = builder.offsetY
                    helper.setFlag(33554432, true)
                    popup.showPopupWindow(builder.anchor as View)
                }
            }

            else -> {
                // Leaves the flight detail screen.
                val fragment = target as FlightDetailFragment
                fragment.popBack()
            }
        }
    }
}
