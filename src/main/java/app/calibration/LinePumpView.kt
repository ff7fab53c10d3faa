/*
 * Shows a pump calibration chart popup in two variants and wires up the query that feeds it. The
 * constructor picks a data handler and an Accumulator by variant, and inflateBinding builds the
 * matching layout. onViewCreated sets the titles, the close icon and the score observer, and
 * onStop registers the handler and sends the query. Replies go from the controller listener into
 * store, then to an observer that fills chartData and draws; the label formatters read chartData
 * too.
 */
package app.calibration

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBindings
import app.blocks.AppState
import app.callbacks.ClickListener
import app.common.LazyFactory
import app.ui.binding.ChartInfo2Binding
import app.ui.binding.ChartInfoBinding
import app.view.ViewProvider
import com.github.mikephil.charting.charts.LineChart
import kotlin.jvm.internal.Lambda

class LinePumpView(context: Context, val variant: Int): BaseStepPopup(context) {


    /**
     * Carries raw replies from the controller listener to the main-thread observer added in
     * onStop; a LinePumpDataHandler listener only posts here.
     */
    val store = MutableLiveData<Any?>()
    /**
     * The same instance is added as a controller listener in onStop and removed by
     * LinePumpDataHandler after drawing, so both calls see one object.
     */
    val handler: Lambda<*>
    /**
     * Shared by cast with the data handler and formatters; it is built with 0 for variant 1 and
     * with 1 otherwise.
     */
    val chartData: Any

    init {
        // Variant 1 uses PumpDataHandler; every other value, including 0, uses
        // LinePumpDataHandler.
        when (variant) {
            1 -> {
                handler = PumpDataHandler(this, 0)
                chartData = Accumulator(0)
            }
            else -> {
                handler = LinePumpDataHandler(this, 0)
                chartData = Accumulator(1)
            }
        }
    }


    /**
     * Variant 0 inflates chart_info into a ChartInfoBinding, and any other value inflates
     * chart_info2 into a ChartInfo2Binding; the view is added to layout before its children are
     * checked.
     */
    override fun inflateBinding(inflater: LayoutInflater, layout: FrameLayout): ViewProvider {
        return when (variant) {
            0 -> {
                val binding = with(inflater.inflate(R.layout.chart_info, layout, false)) {
                    layout.addView(this)
                    val chart = ViewBindings.findChildViewById<LineChart>(this, R.id.chart)
                    val info = ViewBindings.findChildViewById<ImageView>(this, R.id.infoImage)
                    val subtitle = ViewBindings.findChildViewById<TextView>(this, R.id.titleText)
                    val title = ViewBindings.findChildViewById<TextView>(this, R.id.titleText2)
                    // A missing child aborts with NullPointerException naming the first missing
                    // id, checked in the order chart, infoImage, titleText, titleText2.
                    if (chart == null || info == null || subtitle == null || title == null) {
                        val missingId = resources.getResourceName(when {
                            chart == null -> R.id.chart
                            info == null -> R.id.infoImage
                            subtitle == null -> R.id.titleText
                            else -> R.id.titleText2
                        })
                            throw NullPointerException("Missing required view with ID: $missingId")
                    }
                    return@with ChartInfoBinding(this as LinearLayout?, chart, info, subtitle, title)
                }
                binding
            }
            else -> {
                val binding = with(inflater.inflate(R.layout.chart_info2, layout, false)) {
                    layout.addView(this)
                    val chart = ViewBindings.findChildViewById<LineChart>(this, R.id.chart)
                    val info = ViewBindings.findChildViewById<ImageView>(this, R.id.infoImage)
                    val subtitle = ViewBindings.findChildViewById<TextView>(this, R.id.titleText)
                    val title = ViewBindings.findChildViewById<TextView>(this, R.id.titleText2)
                    if (chart == null || info == null || subtitle == null || title == null) {
                        val missingId = resources.getResourceName(when {
                            chart == null -> R.id.chart
                            info == null -> R.id.infoImage
                            subtitle == null -> R.id.titleText
                            else -> R.id.titleText2
                        })
                        throw NullPointerException("Missing required view with ID: $missingId")
                    }
                    return@with ChartInfo2Binding(this as LinearLayout?, chart, info, subtitle, title)
                }
                binding
            }
        }
    }

    /**
     * The store observer is attached before the listener is added and the query is sent, so the
     * whole reply path exists when the device answers.
     */
    override fun onStop() {
        val handler = handler
        val store = store
        when (variant) {
            0 -> {
                super.onStop()
                // This kind-1 handler parses and draws, while the field handler only forwards
                // replies into store.
                observe(store, LinePumpDataHandler(this, 1))
                AppState.controller()?.addListener(handler as LinePumpDataHandler)
                AppState.controller()?.run {
                    // Query code 55 is sent with 2 here and with 1 in the other variant.
                    commandSender.sendBytes(commandSender.commandBuilder.buildQueryPacket(
                        55.toByte(),
                        2
                    ))
                }
            }
            else -> {
                super.onStop()
                observe(store, PumpDataHandler(this, 1))
                AppState.controller()?.addListener(handler as PumpDataHandler)
                AppState.controller()?.run {
                    commandSender.sendBytes(commandSender.commandBuilder.buildQueryPacket(
                        55.toByte(),
                        1
                    ))
                }
            }
        }
    }

    /**
     * The chart popup closes by its own icon: it shows the chart (the step layout, shown at step
     * 1) without the two step buttons.
     */
    fun setupViews() {
        hideButtons()
        setCalibStep(1)
    }

    /**
     * Both branches attach a score observer that writes into the title, set the subtitle string,
     * hook the close icon with ClickListener 12 or 11, and stop the controller's running task.
     */
    override fun onViewCreated(contentView: View) {
        when (variant) {
            0 -> {
                super.onViewCreated(contentView)
                setupViews()
                observe(AppState.scoreData, LinePumpDataHandler(this, 2))
                (stepBinding as ChartInfoBinding).subtitleText.setText(LazyFactory.getString(this,
                    R.string.recv_pump_chart))
                (stepBinding as ChartInfoBinding).iconImage.setOnClickListener(ClickListener(12, this))
                AppState.controller()?.stopTask()
            }
            else -> {
                super.onViewCreated(contentView)
                setupViews()
                observe(AppState.scoreData, PumpDataHandler(this, 2))
                (stepBinding as ChartInfo2Binding).subtitleText.setText(LazyFactory.getString(this,
                    R.string.init_pump_chart))
                (stepBinding as ChartInfo2Binding).iconImage.setOnClickListener(ClickListener(11, this))
                AppState.controller()?.stopTask()
            }
        }
    }
}
