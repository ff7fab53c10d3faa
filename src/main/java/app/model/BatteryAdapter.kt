/*
 * Binds several unrelated kinds of list rows through one adapter. In onCreateViewHolder, variant
 * picks the layout to inflate and the holder that wraps it; onBindViewHolder switches on the same
 * variant to cast the holder and the item and fill their views. Variants 0 to 3 and the default
 * find their child views by ID, while 4 and 5 use NativeBridge.inflateBinding. Nothing checks
 * types before the casts, so a holder or bean that does not fit the variant ends in a
 * ClassCastException. Variants 4 and 5 both fill and color a VerticalBattery, 4 by thresholds read
 * from stored preferences and 5 by fixed fill levels.
 */
package app.model

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.adapter.ViewHolder
import app.block.ChoiceBinding
import app.block.NativeBridge
import app.blocks.PlanEntry
import app.breakpoint.PumpUtils
import app.device.ConstraintHolder
import app.device.ProtocolField
import app.ui.binding.CalibrationBinding
import app.eft.ui.BatteryItem
import app.eft.ui.BindingHolder
import app.eft.ui.RatingHolder
import app.flight.settings.SettingsViewHolder
import app.health.HealthHolder
import app.map2.ViewUtils
import app.sortie.ui.BlockPlanViewHolder2
import app.ui.binding.TitleRowBinding2
import views.ViewFinder
import com.ixdenix.ags.R
import com.ixdenix.ags.model.HealthManage
import com.ixdenix.ags.model.RealTimeParamsString
import com.ixdenix.ags.ui.widget.VerticalBattery
import com.ixdenix.ags.view.widget.TextViewAlwaysMarquee
import app.text.StringUtils
import view.LayoutHolder
import v4.BlockAdapter
import tool.ToolItem as ListItem
import java.util.Arrays

/**
 * List adapter whose [variant] selects the item layout and how an item is bound to it.
 */
class BatteryAdapter : BlockAdapter {
    constructor(variant: Int) : super() {
        this.variant = variant
    }

    // The second argument is not used.
    constructor(variant: Int, extra: Any?) : super() {
        this.variant = variant
    }

    /**
     * The casts below only succeed when the holder came from the same variant's branch of
     * onCreateViewHolder and the caller passes the item type that branch expects.
     */
    public override fun onBindViewHolder(holder: app.adapter.ViewHolder, bean: Any) {
        when (this.variant) {
            0 -> {
                val viewHolder = holder as ChoiceHolder
                val item = bean as ListItem
                val binding = viewHolder.binding
                // The title comes from the string resource item.titleRes and the icon from the
                // drawable item.iconRes, so both fields must hold valid resource IDs.
                val itemLlTitle = binding.title as TextViewAlwaysMarquee
                val context = (binding.root as LinearLayout).context
                itemLlTitle.text = context.getString(item.titleRes)
                (binding.icon as ImageView).setImageResource(item.iconRes)
            }

            1 -> {
                val viewHolder = holder as SettingsViewHolder
                val item = bean as RealTimeParamsString
                val binding = viewHolder.binding
                (binding.helper as TextView).text = item.title
                (binding.extra as TextView).text = item.value
            }

            2 -> {
                val viewHolder = holder as ConstraintHolder
                val item = bean as ProtocolField
                val binding = viewHolder.binding
                (binding.view as TextView).text = item.name
                (binding.temp as TextView).text = item.value
                (binding.points as TextView).text = item.timestamp.toString()
                val state = binding.state as TextView
                // Visibility 8 is View.GONE, so the state view takes no space unless item.enabled
                // is true. The row below is enabled from item.visible, and item.size is used as
                // the image resource.
                state.visibility = if (item.enabled) 0 else 8

                (binding.map as LinearLayout).setEnabled(item.visible)
                (binding.target as ImageView).setImageResource(item.size)
            }

            3 -> {
                val viewHolder = holder as HealthHolder
                val item = bean as HealthManage
                val binding = viewHolder.binding
                (binding.items as TextView).text = item.warnContent
                // The extra line is hidden when StringUtils.isEmpty reports dealMethod empty; its
                // text is still assigned either way.
                var visibility = 0
                if (StringUtils.isEmpty(item.dealMethod)) visibility = 8
                val extra = binding.extra as TextView
                extra.visibility = visibility
                extra.text = item.dealMethod
                val state = binding.store as TextView
                val warnType = item.warnType
                // warnType 1 sets the orange background and 2 sets the red one; any other value
                // leaves the background the view already had.
                if (warnType != 1) {
                    if (warnType == 2) state.setBackgroundResource(R.drawable.cai_icon_red_bg)
                } else {
                    state.setBackgroundResource(R.drawable.cai_icon_orange_bg)
                }
            }

            4 -> {
                val viewHolder = holder as BindingHolder
                val item = bean as BatteryItem
                val binding = viewHolder.binding
                val helper = binding.helper as VerticalBattery
                val percent = item.data.percent
                helper.setPercent(percent)
                val context = (binding.source as LinearLayout).context
                // Both thresholds are read from preferences on every bind. A missing key gives
                // 0.0f, so with neither key stored every non-negative percent gets the first
                // color.
                val config = context.getSharedPreferences("configEFT", 0)
                val warnValue = config.getFloat("batteryCap1", 0.0f)
                val dangerValue = config.getFloat("batteryCap2", 0.0f)
                // Picks the color by where percent falls: warnValue and above gives -16711936,
                // dangerValue up to warnValue gives -256, and below dangerValue gives -65536. With
                // warnValue 30 and dangerValue 15, a percent of 20 gets -256.
                helper.setColor(
                    if (percent >= warnValue) {
                        -16711936
                    } else if (percent < warnValue && percent >= dangerValue) {
                        -256
                    } else {
                        -65536
                    }
                )
                // Each pass overwrites the same TextView, so after the loop it shows the last
                // sample; for samples [3, 5, 7] it reads "7". An empty list leaves the text
                // unchanged.
                val size = item.data.samples.size
                if (size >= 1) {
                    var i = 1
                    while (true) {
                        val value = item.data.samples[i - 1]
                        (binding.extra as TextView).text = value.toString()
                        if (i == size) break
                        i++
                    }
                }
            }

            5 -> {
                val viewHolder = holder as RatingHolder
                val _value = (bean as Number).toFloat()
                val binding = viewHolder.binding
                val battery = binding.helper as VerticalBattery
                // Arrays.binarySearch needs thresholds sorted ascending. It returns the index of
                // an exact match, or -(insertion point) - 1 when the value is absent.
                val thresholds = viewHolder.ratings
                val searchIdx = Arrays.binarySearch(thresholds, 0, thresholds.size, _value)

                // Interpolates the value between the neighbouring thresholds into a 0..1 fill level.
                val percent: Float
                // An exact match at index i maps to i / 10, so index 3 gives 0.3; any index above
                // 10 is clamped to 1.
                if (searchIdx >= 0) {
                    percent = if (searchIdx <= 10) searchIdx / 10.0f else 1.0f
                } else if (searchIdx == -1) {
                    percent = 0.0f
                } else if (searchIdx != -(10 + 2)) {
                    // Worked case with thresholds 0, 10, ..., 100 and value 25: the search returns
                    // -4, the insertion point is 3, and percent = (2 + (25 - 20) / (30 - 20)) / 10
                    // = 0.25.
                    val insertionPoint = -(searchIdx) - 1
                    percent = ((insertionPoint - 1) + (_value - thresholds[insertionPoint - 1]) / (thresholds[insertionPoint] - thresholds[insertionPoint - 1])) / 10.0f
                } else {
                    percent = 1.0f
                }

                battery.setPercent(percent)
                // Fixed bands on the 0..1 fill: below 0.3 gives -65536, below 0.6 gives -256, and
                // anything higher gives -16711936.
                battery.setColor(
                    if (percent < 0.3f) {
                        -65536
                    } else if (percent < 0.6f) {
                        -256
                    } else {
                        -16711936
                    }
                )
                (binding.extra as TextView).text = ViewUtils.formatFloat(_value, 2)
            }

            else -> {
                val viewHolder = holder as BlockPlanViewHolder2
                val entry = bean as PlanEntry
                // blockPlan is set first because every read below goes through viewHolder.blockPlan.
                viewHolder.blockPlan = entry.block
                val binding = viewHolder.manager
                val context = viewHolder.ctx
                // createTime is shown through ViewUtils.formatDate with the "yyyy-MM-dd" pattern.
                binding.valueText.text = ViewUtils.formatDate(viewHolder.blockPlan!!.createTime, "yyyy-MM-dd")

                val regionName = viewHolder.blockPlan!!.regionName
                // A null or empty regionName falls back to the app_selectAirport string.
                binding.hintText.text =
                    if (regionName != null && regionName.length != 0) viewHolder.blockPlan!!.regionName else context.getString(R.string.app_selectAirport)
                val blockName = viewHolder.blockPlan!!.blockName
                binding.subtitleText.text = blockName

                binding.titleText.text = PumpUtils.formatAreaText(context, viewHolder.blockPlan!!.area)
                val unitText = binding.unitText
                // The badge is made visible before the switch, so an index outside 0..4 leaves it
                // visible with whatever text and background it already had.
                unitText.visibility = 0
                when (entry.index) {
                    0 -> {
                        // Index 0 hides the badge but still sets its text and background.
                        unitText.visibility = 8
                        unitText.text = context.getString(R.string.contract_being)
                        unitText.setBackgroundResource(R.drawable.bg_item_being)
                    }

                    1 -> {
                        unitText.visibility = 0
                        unitText.text = context.getString(R.string.contract_end)
                        unitText.setBackgroundResource(R.drawable.bg_item_end)
                    }

                    2 -> {
                        unitText.visibility = 0
                        unitText.text = context.getString(R.string.contract_invalid)
                        unitText.setBackgroundResource(R.drawable.bg_item_invalid)
                    }

                    3 -> {
                        unitText.visibility = 0
                        unitText.text = context.getString(R.string.contract_process)
                        unitText.setBackgroundResource(R.drawable.bg_item_process)
                    }

                    // Index 4 shows the same contract_being text as index 0, but with the
                    // bg_item_must background.
                    4 -> {
                        unitText.visibility = 0
                        unitText.text = context.getString(R.string.contract_being)
                        unitText.setBackgroundResource(R.drawable.bg_item_must)
                    }

                    else -> {
                    }
                }
            }
        }
    }

    // Bindings are built by hand; the first missing child view aborts with its resource name.
    public override fun onCreateViewHolder(parent: ViewGroup): app.adapter.ViewHolder {
        // The holder types made here must match the casts in onBindViewHolder for the same
        // variant.
        when (this.variant) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558546, parent, false)
                // id always holds the child currently being looked up, so the exception below
                // names the one that was missing.
                var id = 2131362470
                val icon = ViewFinder.findChildViewById(view, 2131362470) as ImageView?
                if (icon != null) {
                    id = 2131363159
                    val title = ViewFinder.findChildViewById(view, 2131363159) as TextViewAlwaysMarquee?
                    if (title != null) {
                        val root = view as LinearLayout
                        return ChoiceHolder(ChoiceBinding(root, icon, title, 6))
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }

            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558565, parent, false)
                var id = 2131362492
                val firstText = ViewFinder.findChildViewById(view, 2131362492) as TextView?
                if (firstText != null) {
                    id = 2131363111
                    val secondText = ViewFinder.findChildViewById(view, 2131363111) as TextView?
                    if (secondText != null) {
                        val root = view as LinearLayout
                        return SettingsViewHolder(NativeBridge(root, firstText, secondText, 7))
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }

            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558552, parent, false)
                var id = 2131362056
                val row = ViewFinder.findChildViewById(view, 2131362056) as LinearLayout?
                if (row != null) {
                    id = 2131362283
                    val firstText = ViewFinder.findChildViewById(view, 2131362283) as TextView?
                    if (firstText != null) {
                        id = 2131362284
                        val secondText = ViewFinder.findChildViewById(view, 2131362284) as TextView?
                        if (secondText != null) {
                            id = 2131362286
                            val thirdText = ViewFinder.findChildViewById(view, 2131362286) as TextView?
                            if (thirdText != null) {
                                id = 2131362290
                                val fourthText = ViewFinder.findChildViewById(view, 2131362290) as TextView?
                                if (fourthText != null) {
                                    id = 2131362470
                                    val icon = ViewFinder.findChildViewById(view, 2131362470) as ImageView?
                                    if (icon != null) {
                                        val root = view as ConstraintLayout
                                        return ConstraintHolder(
                                            LayoutHolder(root, row, firstText, secondText, thirdText, fourthText, icon, 4)
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }

            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558555, parent, false)
                var id = 2131362630
                val firstText = ViewFinder.findChildViewById(view, 2131362630) as TextView?
                if (firstText != null) {
                    id = 2131363193
                    val secondText = ViewFinder.findChildViewById(view, 2131363193) as TextView?
                    if (secondText != null) {
                        id = 2131363306
                        val thirdText = ViewFinder.findChildViewById(view, 2131363306) as TextView?
                        if (thirdText != null) {
                            val root = view as ConstraintLayout
                            return HealthHolder(CalibrationBinding(root, firstText, secondText, thirdText, 9))
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }

            // Variants 4 and 5 inflate through the same NativeBridge.inflateBinding call and
            // differ only in the holder class that wraps the result.
            4 -> return BindingHolder(
                NativeBridge.inflateBinding(
                    LayoutInflater.from(parent.context), parent
                )
            )

            5 -> return RatingHolder(
                NativeBridge.inflateBinding(
                    LayoutInflater.from(parent.context), parent
                )
            )

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558541, parent, false)
                // The root is cast before any child is looked up, so a layout whose root is not a
                // LinearLayout fails here, before the missing-view check.
                val root = view as LinearLayout
                var id = 2131362007
                val firstText = ViewFinder.findChildViewById(view, 2131362007) as TextView?
                if (firstText != null) {
                    id = 2131362016
                    val secondText = ViewFinder.findChildViewById(view, 2131362016) as TextView?
                    if (secondText != null) {
                        id = 2131362246
                        val thirdText = ViewFinder.findChildViewById(view, 2131362246) as TextView?
                        if (thirdText != null) {
                            id = 2131362388
                            val fourthText = ViewFinder.findChildViewById(view, 2131362388) as TextView?
                            if (fourthText != null) {
                                id = 2131362865
                                val fifthText = ViewFinder.findChildViewById(view, 2131362865) as TextView?
                                if (fifthText != null) {
                                    return BlockPlanViewHolder2(
                                        TitleRowBinding2(root, firstText, secondText, thirdText, fourthText, fifthText, 0)
                                    )
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
        }
    }

    /**
     * Set only by the constructors and never changed, so the same adapter always makes and binds
     * one kind of row.
     */
    @JvmField
    val variant: Int
}
