/*
 * Serves seven kinds of list rows from one adapter class, picking the kind once from the
 * constructor's viewType: 0 through 6 each have their own branch, and any other value falls to the
 * device-management row. createViewHolder inflates the layout for that kind, looks up its required
 * child views, wraps them in a binding and casts owner to the fragment or view type the holder
 * needs. bind then casts the holder and item back to the matching types and copies item fields
 * onto the views. Because both methods branch on the same fixed viewType, every holder bind
 * receives is one this adapter created, but owner and the items must match that kind or the casts
 * throw ClassCastException. findById and findSelectedIndex read items as PlanEntry and owner as
 * BlocksFragment, which fits only viewType 6.
 */
package app.settings

import app.adapter.ViewHolder
import app.blocks.AppState
import app.blocks.PlanEntry
import app.blocks.TreeNode
import app.blocks.ui.BlockViewHolder
import app.bridge.DispatchHolder
import app.breakpoint.PumpUtils
import com.galbedex.rcsdk.log.Logger
import app.ui.binding.CalibrationBinding
import common.AppExecutors
import app.core.ScoreCalculator
import app.geometry.CurvePoint
import app.device.DeviceInfoHolder
import app.device.VersionInfo
import app.drone2.StyleSpec
import app.health.HealthHolder
import app.map2.ViewUtils
import app.picker.AddressItemHolder
import app.picker.AddressPickerView
import app.motor.ui.CheckPowerViewHolder
import app.sensitivity.SensitivityHolder
import app.sortie.ui.DeviceViewHolder
import app.ui.binding.BlocksLocalBinding
import app.ui.binding.DetailPanelBinding
import app.ui.binding.FormBinding2
import androidx.viewbinding.ViewBindings
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner

import com.github.mikephil.charting.charts.LineChart
import com.ixdenix.ags.R
import com.ixdenix.ags.model.DroneDevice
import com.ixdenix.ags.model.FlyStatus
import com.ixdenix.ags.model.HealthManage
import com.ixdenix.ags.model.MotorString
import com.ixdenix.ags.ui.advancedSettings.SensitivitySettingsFragment
import com.ixdenix.ags.ui.checkDevice.CheckPowerFragment
import com.ixdenix.ags.ui.device.DeviceInfoFragment
import com.ixdenix.ags.ui.health.HealthManageFragment
import com.ixdenix.ags.ui.work.BlocksFragment
import com.ixdenix.ags.ui.workManagement.DeviceManageFragment
import com.ixdenix.ags.utils.LongPressTextView

import view.LayoutHolder

import com.github.mikephil.charting.data.Entry as ChartPoint
import com.github.mikephil.charting.data.LineDataSet as ChartSeries
import com.github.mikephil.charting.data.LineData as SeriesData
import v4.BlockAdapter
import com.ixdenix.ags.ui.widget.NumberEditorView

/**
 * 多功能 BlockAdapter，通过 viewType 控制不同的 ViewHolder 和布局
 */
class ViewTypeAdapter(val owner: LifecycleOwner, val viewType: Int) : BlockAdapter() {

    /**
     * Casts holder and data to the pair that createViewHolder produced for this adapter's
     * viewType, so a list holding items of another type fails with ClassCastException. Most
     * branches only write the views they handle, so anything a branch leaves untouched keeps the
     * state of the row previously bound to that recycled holder.
     */
    override fun bind(holder: ViewHolder, data: Any) {
        when (viewType) {
            0 -> {
                // Row with a checkbox, a name and a line chart built from six 16-bit values in the
                // item's storage plus a threshold computed from AppState.scoreData.
                val pwm = holder as PwmChartHolder
                val item = data as ChartItem
                val isChecked = item.checked

                val binding = pwm.binding
                // 先移除监听器，避免触发回调
                (binding.actionView as CheckBox).setOnCheckedChangeListener(null)
                val checkBox = binding.actionView as CheckBox
                checkBox.isChecked = isChecked
                // 重新设置监听器
                checkBox.setOnCheckedChangeListener(pwm.listener)

                val chartData = item.chartData

                val name = chartData.name
                (binding.mainView as TextView).setText(name)

                // With no data the method returns after setting the checkbox and name, so the
                // chart keeps whatever it last displayed.
                val data1 = chartData.data
                if (data1 == null) return

                val storage = data1.storage
                var offset = 0
                // offset is still 0 here, so limit equals storage.size, and a read is allowed only
                // while two bytes remain before it.
                val limit = storage.size + offset
                val dataList = ArrayList<CurvePoint>()

                // Reads six values two bytes apart: values 0 to 2 become the x of three new points
                // and values 3 to 5 become the y of those same points. With an 8-byte storage,
                // reads at offsets 0, 2, 4 and 6 succeed, while offsets 8 and 10 fail the bound
                // check, so points 1 and 2 get y 0.
                for (i in 0..5) {
                    val value: Short
                    // 检查边界，避免读取越界
                    if (offset + 2 > limit) {
                        value = 0
                    } else {
                        // Logger.readShort takes the byte offset first and the buffer second.
                        value = Logger.readShort(offset, storage)
                    }
                    offset += 2

                    if (i < 3) {
                        dataList.add(CurvePoint(value.toDouble(), 0.0))
                    } else {
                        // Index i - 3 pairs value 3 with point 0, value 4 with point 1 and value 5
                        // with point 2, which exist because the first three iterations added them.
                        dataList.get(i - 3).y = value.toDouble()
                    }
                }

                // Prepends a fixed start point at x 1000, y 0, so the curve always has four points
                // before the threshold point is added.
                dataList.add(0, CurvePoint(1000.0, 0.0))


                // Without a ScoreCalculator the method returns before touching the chart, leaving
                // the previous series in place.
                val calculator = AppState.scoreData.value as ScoreCalculator?
                if (calculator == null) return

                val scoreOne = calculator.scoreAt(34)
                val scoreThree = calculator.scoreAt(24)
                val scoreTwo = calculator.scoreAt(23)


                // Worked example: scoreAt(34) = 667, scoreAt(24) = 2 and scoreAt(23) = 1.5 give
                // 667 * 1000 / 667.0 = 1000.0, then 1000.0 * 2 * 1.5 = 3000.0 as the threshold.
                val scoreTh = ((scoreOne * 1000 / 667.0) * scoreThree * scoreTwo)


                // Index of the first point above the flow value
                var startIndex = -1
                // Stops at the first point whose y is strictly greater than scoreTh. A point equal
                // to the threshold does not count.
                var index = 0
                for (point in dataList) {
                    if (point.y > scoreTh) {
                        startIndex = index
                        break
                    }
                    index++
                }
                if (startIndex > dataList.size - 1) startIndex = dataList.size - 1
                // No point above the threshold leaves -1, which is clamped to 0 here, so index 0
                // can mean either "first point is above" or "none is above".
                if (startIndex < 0) startIndex = 0


                // Index 1 or more means the curve crosses the threshold between points startIndex
                // - 1 and startIndex. Index 0 is split by the two branches below.
                if (startIndex >= 1) {
                    // Compute the xPos using the equation of the line through the neighbouring points
                    val b4 = dataList.get(startIndex).x
                    val a4 = dataList.get(startIndex).y
                    val b2 = dataList.get(startIndex - 1).x
                    val a2 = dataList.get(startIndex - 1).y

                    // Solves the line through (b2, a2) and (b4, a4) for x at y = scoreTh. For
                    // example, (1000, 0) and (1500, 2000) with threshold 1000 give 1000 * (1000 -
                    // 1500) / (0 - 2000) + 1000 = 1250. a4 is above the threshold and a2 is not,
                    // so a2 - a4 is never zero here.
                    val b3 = (scoreTh - a2) * (b2 - b4) / (a2 - a4) + b2

                    val point = CurvePoint(b3, scoreTh)
                    // Inserting at startIndex shifts the higher point right, so startIndex now
                    // refers to the new threshold point.
                    dataList.add(startIndex, point)
                } else if (dataList.last().y < scoreTh) {
                    //If the flow value is out of the line, add a point that is (last.x, y)
                    val point = CurvePoint(dataList.last().x, scoreTh)
                    // Every point lies below the threshold, so a point is appended straight above
                    // the last one, at the same x and at the threshold height.
                    dataList.add(point)
                    // Points startIndex at the appended point, so the red marker below uses it.
                    startIndex = dataList.size - 1
                } else {
                    // Reached when startIndex is 0 and the last point is not below the threshold:
                    // either the first point is already above it, or no point is above and the
                    // last equals it. The point is placed at the first x and inserted at index 0,
                    // where startIndex still points.
                    val point = CurvePoint(dataList.first().x, scoreTh)
                    dataList.add(startIndex, point)
                }

                // Keep curve points for the line
                val curvePointsList = ArrayList<ChartPoint>()
                // Converts every curve point, including the inserted threshold point, into the
                // chart library's float entries.
                for (p in dataList) {
                    curvePointsList.add(ChartPoint(p.x.toFloat(), p.y.toFloat()))
                }

                // Create a separate point for the red flow point
                val pointsList = ArrayList<ChartPoint>()
                // In each of the three branches above, startIndex ends on the inserted threshold
                // point, so the red marker is that point.
                val x = dataList.get(startIndex).x.toFloat()
                val y = dataList.get(startIndex).y.toFloat()
                pointsList.add(ChartPoint(x, y))

                // Use different sets for drawing points and line to control colors
                val redPointsSet = ChartSeries(pointsList, "flow")
                redPointsSet.setColor(Color.RED)
                redPointsSet.isDrawPoints = true
                redPointsSet.isDrawValues = true
                redPointsSet.setDefaults()
                redPointsSet.setValueColor(Color.RED)
                redPointsSet.circleColor = Color.RED // 设置圆点颜色为红色
                redPointsSet.commit()

                // Line using the curve points
                val lineSet = ChartSeries(curvePointsList, "curve")
                lineSet.setColor(Color.WHITE)
                lineSet.setLineWidth(3f)
                lineSet.mode = 1
                lineSet.isSmooth = false
                lineSet.isDrawValues = false
                lineSet.fillColor = Color.RED
                lineSet.setCircleRadius(1f)
                lineSet.setTextSize(12f)
                lineSet.commit()

                // The line series is listed first and the single-point series second, so the
                // marker sits over the curve.
                val seriesData = SeriesData(listOf(lineSet, redPointsSet))

                // Set data into chart
                val lineChart = binding.contentView as LineChart
                lineChart.setData(seriesData)
                // Receives the same coordinates as the red marker point.
                lineChart.try_(x, y)
                // Requests a redraw so the new data set is painted.
                lineChart.invalidate()
            }
            1 -> {
                // Sensitivity row: all binding is delegated to the NumberEditorView held in the
                // binding's target.
                val sensitivity = holder as SensitivityHolder
                val spec = data as StyleSpec
                // 绑定 StyleSpec 数据到布局
                (sensitivity.binding.target as NumberEditorView).bindData(spec)
            }
            2 -> {
                // Motor power row: each bind writes every text field, so nothing carries over from
                // a recycled row.
                val power = holder as CheckPowerViewHolder
                val motor = data as MotorString
                // Keeps the bound motor on the holder alongside the views.
                power.motor = motor
                // A non-blank stateString colours the state label with color_ff1f6b, and a blank
                // one with color_666666. Both branches set the colour, so a recycled row never
                // keeps the previous motor's colour.
                if (!motor.stateString.isBlank()) {
                    val textColorC: Int = (power.views.rootLayout as LinearLayout).resources.getColor(R.color.color_ff1f6b)
                    (power.views.labelTwo as TextView).setTextColor(textColorC)
                } else {
                    val textColorC: Int = (power.views.rootLayout as LinearLayout).resources.getColor(R.color.color_666666)
                    (power.views.labelTwo as TextView).setTextColor(textColorC)
                }
                (power.views.titleValue as TextView).setText(motor.current)
                (power.views.valueThree as TextView).setText(motor.duration)
                (power.views.valueFour as TextView).setText(motor.voltage)
                (power.views.valueTwo as TextView).setText(motor.temperature)
                (power.views.nameLabel as TextView).setText(motor.numberString)
                (power.views.labelTwo as TextView).setText(motor.state)
                (power.views.labelOne as TextView).setText(motor.speed)
                (power.views.nameValue as TextView).setText(motor.percent)
                (power.views.labelThree as TextView).setText(motor.throttleSource)
            }
            3 -> {
                // Firmware or version row: name, download URL, checksum and version go to four
                // text views, and the image is shown only for mandatory versions.
                val deviceInfo = holder as DeviceInfoHolder
                val versionInfo = data as VersionInfo
                val binding = deviceInfo.binding
                (binding.titleView as TextView).text = versionInfo.fileName
                (binding.contentView as TextView).text = versionInfo.downloadUrl
                (binding.subtitleView as TextView).text = versionInfo.checksum
                (binding.detailView as TextView).text = versionInfo.version
                (binding.mainView as ImageView).visibility = if (versionInfo.mandatory) View.VISIBLE else View.INVISIBLE

                // needInstall chooses which of the two action views is visible. Exactly one of
                // them is shown, and either way its enabled state follows versionInfo.mandatory.
                val isInstalled = versionInfo.needInstall
                val statusView = binding.actionView as TextView
                val pressTextView = binding.pressView as LongPressTextView
                if (isInstalled) {
                    statusView.visibility = View.GONE
                    pressTextView.visibility = View.VISIBLE
                    pressTextView.setEnable(versionInfo.mandatory)
                } else {
                    pressTextView.visibility = View.GONE
                    statusView.visibility = View.VISIBLE
                    statusView.isEnabled = versionInfo.mandatory
                }

                // Both listeners are attached on every bind whether or not the view is visible,
                // with the holder itself as click and long-press listener.
                statusView.setOnClickListener(deviceInfo)
                // The long-press view is given a delay of 5000L before its listener applies.
                pressTextView.setTimeDelay(5000L)
                pressTextView.setLongPressListener(deviceInfo)
            }

            4 -> {
                // Health item row: icon and name come from the item, and warnType selects
                // background, icon tint and text colour.
                val health = holder as HealthHolder
                val healthManage = data as HealthManage
                val binding = health.binding
                (binding.nameView as TextView).text = healthManage.name
                val iconRes = healthManage.resId

                val iconView = binding.iconView as ImageView
                iconView.setImageResource(iconRes)

                val warnType = healthManage.warnType

                val nameView = binding.nameView as TextView
                val parentView = binding.rootLayout as ConstraintLayout
                val fragment = health.fragment
                // The layout's own text colours are kept on the view the first time it is bound.
                val defaultColors = (nameView.getTag(R.id.nameView) as? ColorStateList)
                    ?: nameView.textColors.also { nameView.setTag(R.id.nameView, it) }

                // Warn types other than 1, 2, 4 and 5 change nothing here, so a recycled row keeps
                // the previous item's background, tint and text colour. Type 5 sets the text
                // colour and types 1, 2 and 4 restore the layout's own text colours.
                when (warnType) {
                    1 -> {
                        parentView.setBackgroundResource(R.drawable.health_red_bg)
                        nameView.setTextColor(defaultColors)
                        // Types 1 and 2 set the name selected and type 4 clears it. Type 5 leaves
                        // the selection as it was.
                        nameView.setSelected(true)
                        // fragment.context is null once the fragment is detached. The tint then
                        // falls back to Color.BLACK, as in every branch here.
                        val warnColor = fragment.context?.getColor(R.color.warning)
                        iconView.setColorFilter(warnColor ?: Color.BLACK)
                    }
                    2 -> {
                        parentView.setBackgroundResource(R.drawable.health_yellow_bg)
                        nameView.setTextColor(defaultColors)
                        nameView.setSelected(true)
                        val warnColor = fragment.context?.getColor(R.color.warning)
                        iconView.setColorFilter(warnColor ?: Color.BLACK)
                    }
                    4 -> {
                        parentView.setBackgroundResource(R.drawable.health_normal_bg)
                        nameView.setTextColor(defaultColors)
                        val normalColor = fragment.context?.getColor(R.color.normal)
                        iconView.setColorFilter(normalColor ?: Color.BLACK)
                        nameView.setSelected(false)
                    }
                    5 -> {
                        parentView.setBackgroundResource(R.drawable.health_blue_bg)
                        val malfunctionColor = fragment.context?.getColor(R.color.malfunction)
                        iconView.setColorFilter(malfunctionColor ?: Color.BLACK)
                        val textColor = fragment.context?.getColor(R.color.malfunction)
                        nameView.setTextColor(textColor ?: Color.BLACK)
                    }
                }
            }
            5 -> {
                val addressHolder = holder as AddressItemHolder
                // Address picker row: shows the node's name, then marks it selected if the
                // picker's chosen node matches its type.
                val node = data as TreeNode

                (addressHolder.binding.setNameView as TextView).text = node.name
                val selectedNode = addressHolder.picker.selectedNode
                val type = node.type

                // Selected when the chosen node or one of its ancestors has this node's type
                var isSelected = true
                // A null selectedNode starts the walk at null and gives false. Otherwise the walk
                // begins at the parent because the chosen node itself was already compared. For
                // example, with a node of type 2, a chosen node of type 3 whose parent has type 2
                // gives true, and a chain with no type 2 ends at a null parent and gives false.
                if (selectedNode == null || selectedNode.type != type) {
                    var parentNode = selectedNode?.parent
                    while (true) {
                        if (parentNode == null) {
                            isSelected = false
                            break
                        }
                        if (parentNode.type == type) {
                            break
                        }
                        parentNode = parentNode.parent
                    }
                }

                (addressHolder.binding.setNameView as TextView).isSelected = isSelected
            }
            6 -> {
                // Plan block row: creation time, region, block name, area and a status flag taken
                // from the entry's index.
                val blockHolder = holder as BlockViewHolder

                val entry = data as PlanEntry
                val plan = entry.block
                // Keeps the bound plan on the holder alongside the views.
                blockHolder.plan = plan
                val binding = blockHolder.binding
                (binding.progressView as TextView).text = ViewUtils.formatDate(plan.createTime, "yyyy-MM-dd HH:mm")
                val regionName = plan.regionName
                val context = blockHolder.context

                // A missing region name shows label_none instead of an empty text.
                val regionNameAction = if (regionName == null) context.getString(R.string.label_none) else regionName
                binding.actionText.text = regionNameAction
                (binding.iconView as TextView).text = plan.blockName

                val formatArea = PumpUtils.formatAreaText(context, plan.area)
                binding.titleText.text = formatArea

                val valueTextView = binding.valueText
                val index = entry.index
                // Index 0 hides the flag even though it still sets text and background. Indices 1
                // to 4 show it, with index 4 reusing label_normal next to the sync drawable. Any
                // other index leaves the flag as the recycled row had it.
                when (index) {
                    0 -> {
                        valueTextView.visibility = View.GONE
                        valueTextView.text = context.getString(R.string.label_normal)
                        valueTextView.setBackgroundResource(R.drawable.ic_flag_normal)
                    }
                    1 -> {
                        valueTextView.visibility = View.VISIBLE
                        valueTextView.text = context.getString(R.string.label_running)
                        valueTextView.setBackgroundResource(R.drawable.ic_flag_collect)
                    }
                    2 -> {
                        valueTextView.visibility = View.VISIBLE
                        valueTextView.text = context.getString(R.string.label_pend_debug)
                        valueTextView.setBackgroundResource(R.drawable.ic_flag_edit)
                    }
                    3 -> {
                        valueTextView.visibility = View.VISIBLE
                        valueTextView.text = context.getString(R.string.label_simulation)
                        valueTextView.setBackgroundResource(R.drawable.ic_flag_simulation)
                    }
                    4 -> {
                        valueTextView.visibility = View.VISIBLE
                        valueTextView.text = context.getString(R.string.label_normal)
                        valueTextView.setBackgroundResource(R.drawable.ic_flag_sync)
                    }
                }

                val selectedId = plan.uniqueId()
                val fragment = blockHolder.fragment
                // The left layout's selected state and the right layout's visibility both follow
                // whether fragment.selectedPlans contains this plan's uniqueId, so both change
                // together.
                blockHolder.binding.leftLayout.setSelected(fragment.selectedPlans.contains(selectedId))

                blockHolder.binding.rightLayout.setVisibility(if (fragment.selectedPlans.contains(plan.uniqueId())) View.VISIBLE else View.GONE)
            }
            else -> {
                // Device management row, used for every viewType outside 0 to 6.
                val manageHolder = holder as DeviceViewHolder
                val device = data as DroneDevice
                manageHolder.device = device
                val binding = manageHolder.binding

                // The same default drone drawable is passed for both of the fallback image
                // arguments.
                PumpUtils.loadImage(binding.map as ImageView, device.pictureUrl, R.drawable.ic_default_drone, R.drawable.ic_default_drone)

                // Builds "model/original model", using the unknown string for a null or blank
                // part. For example, model "A" with a blank original name shows "A/" followed by
                // that string.
                val builder = StringBuilder()
                val modelName = device.modelName
                val matrix = binding.matrix as LinearLayout
                val modelDisplay = if (!modelName.isNullOrBlank()) device.modelName else matrix.context.getString(R.string.unknown)
                builder.append(modelDisplay).append('/')

                val oriModelName = device.oriModelName
                val oriDisplay = if (!oriModelName.isNullOrBlank()) device.oriModelName else matrix.context.getString(R.string.unknown)
                builder.append(oriDisplay)

                (binding.target as TextView).text = builder.toString()
                (binding.state as TextView).text = device.droneId

                val status = device.status
                val points = binding.points as LinearLayout
                val temp = binding.temp as TextView
                // Status values outside the four FlyStatus cases leave the text and background
                // from the previously bound device.
                when (status) {
                    FlyStatus.ONLINE.status -> {
                        temp.setText(R.string.label_uploading)
                        points.setBackgroundResource(R.drawable.ic_bg_green_block)
                    }
                    FlyStatus.OFFLINE.status -> {
                        temp.setText(R.string.label_offline)
                        points.setBackgroundResource(R.drawable.ic_bg_red_block)
                    }
                    FlyStatus.LOCK.status -> {
                        temp.setText(R.string.label_lock)
                        points.setBackgroundResource(R.drawable.ic_bg_orange_block)
                    }
                    FlyStatus.WORK.status -> {
                        temp.setText(R.string.label_working)
                        points.setBackgroundResource(R.drawable.ic_bg_blue_block)
                    }
                }
            }
        }
    }

    /**
     * Each branch inflates its layout without attaching it to parent and casts owner to the type
     * its holder requires. The branches with chained lookups stop at the first child that is
     * missing.
     */
    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.blocks_local, parent, false)
                // rvId always holds the ID being looked up, so the exception below names exactly
                // the first child that was not found.
                var rvId: Int = R.id.contentView
                val contentView: LineChart? = ViewBindings.findChildViewById(view, R.id.contentView)
                if (contentView != null) {
                    rvId = R.id.actionView
                    val detailView: CheckBox? = ViewBindings.findChildViewById(view, R.id.actionView)
                    if (detailView != null) {
                        rvId = R.id.labelText
                        val descView: TextView? = ViewBindings.findChildViewById(view, R.id.labelText)
                        if (descView != null) {
                            rvId = R.id.titleView
                            val flowView: TextView? = ViewBindings.findChildViewById(view, R.id.titleView)
                            if (flowView != null) {
                                rvId = R.id.valueText
                                val vhidTextView: TextView? = ViewBindings.findChildViewById(view, R.id.valueText)
                                if (vhidTextView != null) {
                                    rvId = R.id.hintView
                                    val noTextView: TextView? = ViewBindings.findChildViewById(view, R.id.hintView)
                                    if (noTextView != null) {
                                        rvId = R.id.detailView
                                        val vid: TextView? = ViewBindings.findChildViewById(view, R.id.detailView)
                                        if (vid != null) {
                                            // The root view must be a LinearLayout, or this cast
                                            // throws before any holder is made.
                                            val binding = BlocksLocalBinding(view as LinearLayout, contentView, detailView, descView, flowView, vhidTextView, noTextView, vid)

                                            // The chart holder takes owner as DroneParamRepo, so
                                            // this viewType only works with an owner of that type.
                                            val fragment = owner as DroneParamRepo
                                            return PwmChartHolder(fragment, binding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the nested lookups returned null.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(rvId))
            }
            1 -> {
                // The sensitivity row's binding is produced by DispatchHolder.inflate instead of
                // the lookup chain used by the other branches.
                val binding = DispatchHolder.inflate(LayoutInflater.from(parent.context), parent)
                val q = owner as SensitivitySettingsFragment
                return SensitivityHolder(q, binding)
            }
            2 -> {
                // The motor power row is inflated from form_2 and bound through FormBinding2.bind.
                val inflate = LayoutInflater.from(parent.context).inflate(R.layout.form_2, parent, false)
                val fastBinding = FormBinding2.bind(inflate)
                val the = owner as CheckPowerFragment
                return CheckPowerViewHolder(the, fastBinding)
            }
            3 -> {
                // Same lookup-chain pattern as viewType 0, with its own IDs, reusing
                // BlocksLocalBinding with the device_info views in a different argument order.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.device_info, parent, false)
                var rvId: Int = R.id.contentText
                val contentView: TextView? = ViewBindings.findChildViewById(view, R.id.contentText)
                if (contentView != null) {
                    rvId = R.id.nameView
                    val detail: TextView? = ViewBindings.findChildViewById(view, R.id.nameView)
                    if (detail != null) {
                        rvId = R.id.statusView
                        val visibilityView: TextView? = ViewBindings.findChildViewById(view, R.id.statusView)
                        if (visibilityView != null) {
                            rvId = R.id.actionButton
                            val desc: TextView? = ViewBindings.findChildViewById(view, R.id.actionButton)
                            if (desc != null) {
                                rvId = R.id.mainView
                                val forced: ImageView? = ViewBindings.findChildViewById(view, R.id.mainView)
                                if (forced != null) {
                                    rvId = R.id.pressView
                                    val timeDelay: LongPressTextView? = ViewBindings.findChildViewById(view, R.id.pressView)
                                    if (timeDelay != null) {
                                        rvId = R.id.valueView
                                        val timeTextView: TextView? = ViewBindings.findChildViewById(view, R.id.valueView)
                                        if (timeTextView != null) {
                                            val binding = BlocksLocalBinding(view as LinearLayout, contentView, detail, visibilityView, desc, forced, timeDelay, timeTextView)
                                            val fragment = owner as DeviceInfoFragment
                                            return DeviceInfoHolder(fragment, binding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(rvId))
            }
            4 -> {

                // The root must be a ConstraintLayout. It is passed as both root and layout
                // arguments of the binding.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.health_item, parent, false)
                val layout = view as ConstraintLayout
                var rvId: Int = R.id.iconView
                val iconView: ImageView? = ViewBindings.findChildViewById(view, R.id.iconView)
                if (iconView != null) {
                    rvId = R.id.nameView
                    val nameView: TextView? = ViewBindings.findChildViewById(view, R.id.nameView)
                    if (nameView != null) {
                        val binding = CalibrationBinding(layout, layout, iconView, nameView, 10)
                        val fragment = owner as HealthManageFragment
                        return HealthHolder(fragment, binding)
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(rvId))
            }
            5 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_search_item, parent, false)
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                // The search item layout's root is itself the TextView, so it serves as both root
                // and name view.
                val textView = view as TextView
                val binding = AppExecutors(textView, 10, textView)
                val po = owner as AddressPickerView
                return AddressItemHolder(po, binding)
            }
            6 -> {
                // Block rows need nine child views. The root is cast to LinearLayout only after
                // titleText is found, and is passed twice to DetailPanelBinding.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.block_item, parent, false)
                var rvId: Int = R.id.titleText
                val titleText: TextView? = ViewBindings.findChildViewById(view, R.id.titleText)
                if (titleText != null) {
                    val rootLayout = view as LinearLayout
                    rvId = R.id.leftLayout
                    val leftLayout: LinearLayout? = ViewBindings.findChildViewById(view, R.id.leftLayout)
                    if (leftLayout != null) {
                        rvId = R.id.labelText
                        val labelText: TextView? = ViewBindings.findChildViewById(view, R.id.labelText)
                        if (labelText != null) {
                            rvId = R.id.rightView
                            val rightView: TextView? = ViewBindings.findChildViewById(view, R.id.rightView)
                            if (rightView != null) {
                                rvId = R.id.dividerView
                                val dividerView: TextView? = ViewBindings.findChildViewById(view, R.id.dividerView)
                                if (dividerView != null) {
                                    rvId = R.id.nameView
                                    val progressView: TextView? = ViewBindings.findChildViewById(view, R.id.nameView)
                                    if (progressView != null) {
                                        rvId = R.id.valueText
                                        val valueText: TextView? = ViewBindings.findChildViewById(view, R.id.valueText)
                                        if (valueText != null) {
                                            rvId = R.id.actionText
                                            val actionText: TextView? = ViewBindings.findChildViewById(view, R.id.actionText)
                                            if (actionText != null) {
                                                rvId = R.id.extraText
                                                val iconView: TextView? = ViewBindings.findChildViewById(view, R.id.extraText)
                                                if (iconView != null) {
                                                    val binding = DetailPanelBinding(rootLayout, titleText, rootLayout, leftLayout, labelText, rightView, dividerView, progressView, valueText, actionText, iconView)
                                                    val fragment = owner as BlocksFragment
                                                    return BlockViewHolder(fragment, binding)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(rvId))
            }
            else -> {
                // Fallback device row, inflated for every viewType outside 0 to 6, needing seven
                // child views under a LinearLayout root.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_manage_device, parent, false)
                var rvId: Int = R.id.map
                val map: ImageView? = ViewBindings.findChildViewById(view, R.id.map)
                if (map != null) {
                    rvId = R.id.state
                    val icon: TextView? = ViewBindings.findChildViewById(view, R.id.state)
                    if (icon != null) {
                        rvId = R.id.temp
                        val target: ImageView? = ViewBindings.findChildViewById(view, R.id.temp)
                        if (target != null) {
                            rvId = R.id.target
                            val id: TextView? = ViewBindings.findChildViewById(view, R.id.target)
                            if (id != null) {
                                rvId = R.id.txt
                                val temp: TextView? = ViewBindings.findChildViewById(view, R.id.txt)
                                if (temp != null) {
                                    rvId = R.id.unit
                                    val unit: LinearLayout? = ViewBindings.findChildViewById(view, R.id.unit)
                                    if (unit != null) {
                                        rvId = R.id.value
                                        val value: TextView? = ViewBindings.findChildViewById(view, R.id.value)
                                        if (value != null) {
                                            val layoutHolder = LayoutHolder(view as LinearLayout, icon, target, id, temp, unit, value, 6)
                                            val fragment = owner as DeviceManageFragment
                                            return DeviceViewHolder(fragment, layoutHolder)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(rvId))
            }
        }
    }


    /**
     * Returns the first entry whose block uniqueId equals name, or null when none matches or the
     * list is empty. The cast to PlanEntry means this only works on a viewType 6 adapter.
     */
    fun findById(name: String): PlanEntry? {
        return (items as Iterable<PlanEntry>).find { bean -> bean.block.uniqueId() == name }
    }

    /**
     * Returns the position of the first entry whose uniqueId is in the owner's selectedPlans, or
     * -1 when none is selected or the list is empty. Like findById, this requires PlanEntry items
     * and a BlocksFragment owner.
     */
    fun findSelectedIndex(): Int {
        var postion = -1
        var index = 0;
        for (bean in items as List<PlanEntry>) {
            val uniqueId = bean.block.uniqueId()
            // owner is cast to BlocksFragment again on each iteration, and the loop breaks at the
            // first match, so later selected plans are never reported.
            if ((owner as BlocksFragment).selectedPlans.contains(uniqueId)) {
                postion = index;
                break;
            }
            index++;
        }
        return postion
    }
}
