/*
 * List row holder that styles its chart once when created and handles clicks for one entry of the
 * presenter's items. Three of the buttons refuse records that are not uploaded unless
 * AppFlags.skipUploadCheck is set. Each of them stores the row as presenter.selectedIndex before
 * opening a popup, so later callbacks (ChartDismissListener, RouteEditor, the delete
 * DelayedAction) act on that row. The chart-visibility checkbox goes to a CheckChangeHandler built
 * with this holder.
 */
package app.settings

import android.graphics.Color
import android.view.View
import app.adapter.CommonHelpers
import app.adapter.ViewHolder
import app.types.JsType
import app.settings.RouteEditor
import app.config.AppFlags
import app.popup.PopupConfig
import app.ui.binding.BlocksLocalBinding
import com.ixdenix.ags.R

class PwmChartHolder(
    val presenter: DroneParamRepo,
    val binding: BlocksLocalBinding
) : ViewHolder(binding.root), View.OnClickListener {
    val listener = CheckChangeHandler(presenter, this, 0)

    init {
        binding.chart.apply {
            clear()
            xAxis.apply {
                mPosition = 2
                textColor = Color.WHITE
                // resetAxisMaximum drops any fixed maximum, so the top of each axis follows the
                // plotted data.
                resetAxisMaximum()
            }
            axisLeft.apply {
                setDrawGridLines(false)
                // The left axis is pinned to start at 0, whatever the data holds.
                setAxisMinimum(0f)
                textColor = Color.WHITE
                resetAxisMaximum()
            }
            setNoDataTextColor(Color.WHITE)
            setDescription(com.github.mikephil.charting.components.Description().apply {
                text = "PWM"
                textColor = Color.WHITE
            })
            // Only the left axis is drawn. The right axis, legend and tap highlighting are turned
            // off.
            axisRight.isEnabled = false
            legend.isEnabled = false
            setHighlightPerTapEnabled(false)
            setBorderColor(Color.WHITE)
            setGridBackgroundColor(Color.WHITE)
        }
        binding.batchTop.setOnClickListener(this)
        binding.batchBottom.setOnClickListener(this)
        binding.btnEnable.setOnClickListener(this)
        binding.btnDisable.setOnClickListener(this)
        binding.cbChartVisible.setOnCheckedChangeListener(listener)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_disable -> {
                val item = presenter.items[itemPosition()]
                // Records that are not yet uploaded get a message and no popup. The same check
                // repeats for batch_top and batch_bottom.
                if (!AppFlags.skipUploadCheck && !item.uploaded) {
                    presenter.showMessage(presenter.hostContext().getString(R.string.sortie_not_uploaded))
                    return
                }
                // Set before the popup opens, so ChartDismissListener can find the row being
                // edited after the popup closes.
                presenter.selectedIndex = itemPosition()
                val chartData = item.chartData
                JsType(presenter.hostContext(), chartData)
                    .apply {
                        mHelper.mOnDismissListener = ChartDismissListener(presenter, this@PwmChartHolder, chartData)
                    }
                    .showPopupWindow()
            }

            R.id.batch_top -> {
                val item = presenter.items[itemPosition()]
                if (!AppFlags.skipUploadCheck && !item.uploaded) {
                    presenter.showMessage(presenter.hostContext().getString(R.string.sortie_not_uploaded))
                    return
                }
                // RouteEditor is given the presenter and relies on this index to know which row it
                // edits.
                presenter.selectedIndex = itemPosition()
                (RouteEditor(presenter.hostContext(), presenter, item.chartData.name)).showPopupWindow()
            }

            R.id.batch_bottom -> {
                val item = presenter.items[itemPosition()]
                if (!AppFlags.skipUploadCheck && !item.uploaded) {
                    presenter.showMessage(presenter.hostContext().getString(R.string.sortie_not_uploaded))
                    return
                }
                presenter.selectedIndex = itemPosition()
                val sortieId = item.sortieId
                // Deletion happens only when the user confirms. The confirm callback is
                // DelayedAction kind 0, which deletes sortieId and removes the row at
                // selectedIndex.
                CommonHelpers.launchTask(
                    presenter.hostContext(), PopupConfig().apply {
                        title = ""
                        cancelable = true
                        showCancel = true
                        buttonBackground = R.drawable.popup_confirm_bg
                        buttonTextColor = R.color.tip_btn_text
                        showDivider = true
                        // This later assignment replaces the empty title set a few lines above.
                        title = presenter.hostContext().getString(R.string.delete_this_record)
                        onConfirm = DelayedAction(presenter, sortieId, 0)
                    })
            }

            R.id.b_detail -> {
                // If the chart data has no payload, the click does nothing.
                val data = presenter.items[itemPosition()].chartData.data ?: return
                JsType(presenter.hostContext(), data).showPopupWindow()
            }
        }
    }
}
