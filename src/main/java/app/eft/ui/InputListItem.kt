/*
 * Binds a titled list of parameter sections into a TextHolder2. The first bind, found by an empty
 * footer, inflates one row per SectionData. Each row gets a button group from the section header,
 * an HTML title, and an input set up from the ParamSet whose total equals batteryData.count, with
 * NativeBridge listeners using codes 19 and 18. Later binds reuse those rows by index, reset the
 * choice and input range, and store "V" or "%" as curBatteryUnit, which BatteryHolder and
 * BatteryItem read.
 */
package app.eft.ui

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.block.NativeBridge
import app.control.ParamGroupDispatcher
import app.core.ClientHelper
import app.functions.PairAction
import app.functions.QuadAction
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.widget.EFTButtonGroup
import com.ixdenix.ags.view.widget.InputView

class InputListItem(
    val title: String,
    val batteryData: ClientHelper
) : CellModel(11) {

    override fun getViewType(): PairAction = ViewBindingFactory.factory7

    val parentScreen: QuadAction = ParamGroupDispatcher.INSTANCE

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun bind(holder: CellHolder) {
        (holder as TextHolder2).binding.run {
            labelText.text = title

            // If data is not a List, the cast throws ClassCastException.
            val realDataList = batteryData.data as List<*>
            // An empty footer marks the first bind. After that, rows are only updated, so later
            // binds need at least as many child rows as data has entries.
            if (footerLayout.childCount == 0) {
                for (itemData in realDataList) {
                    // Every entry of data must be a SectionData, or the cast throws.
                    val task = itemData as SectionData
                    val complexParams = task.header
                    // Inflated with footerLayout as parent but not attached, so the layout params
                    // match the parent; the row is attached by the addView call at the end of the
                    // loop.
                    val itemView = LayoutInflater.from(contentLayout.context).inflate(
                        R.layout.item_draft_linked, footerLayout, false
                    )
                    val inputGroup = itemView.findViewById<InputView>(R.id.articlePopular)
                    val sectionGroup = itemView.findViewById<EFTButtonGroup>(R.id.giftCategory)
                    // The header supplies the background, the selected id, the labels and the ids.
                    // lock and items must be a String array and an IntArray, or the casts throw.
                    sectionGroup.setBackResource(complexParams.misses)
                    sectionGroup.setItems(
                        complexParams.hits,
                        complexParams.lock as Array<String>,
                        complexParams.items as IntArray
                    )
                    val textListView = itemView.findViewById<TextView>(R.id.titleMessage)
                    // header.size is used as a string resource id whose text is parsed as HTML in
                    // compact mode.
                    textListView.text = Html.fromHtml(
                        contentLayout.context.getString(complexParams.size),
                        Html.FROM_HTML_MODE_COMPACT, null, null
                    )
                    // The select listener carries this item, the section, its header and code 19.
                    sectionGroup.setOnSelectListener(
                        NativeBridge(
                            this@InputListItem,
                            itemData,
                            complexParams,
                            19
                        )
                    )

                    val subInputList = task.rows as List<ParamSet>
                    for (subInputData in subInputList) {
                        Log.v("eftdev", "input.unit ------:::" + subInputData.label)
                        // Only rows whose total equals batteryData.count set up the input. If
                        // several match, the last one's settings win; if none match, the input
                        // keeps its inflated defaults and gets no listener.
                        if (subInputData.total == batteryData.count) {
                            itemView.findViewById<TextView>(R.id.unitTitle).text =
                                subInputData.label
                                inputGroup.setBackResource(subInputData.flags)
                                inputGroup.configure(
                                    subInputData.start, subInputData.end,
                                    subInputData.step,
                                    subInputData.scale,
                                    subInputData.kind,
                                    ""
                                )

                            // The input listener carries this item, the section, the matching row
                            // and code 18.
                            inputGroup.setListener(NativeBridge(this@InputListItem, task, subInputData, 18))
                        }
                    }

                    footerLayout.addView(itemView)
                }
            } else {
                // Update path: each existing row i is refreshed from data[i].
                val curChannel = batteryData.count
                val data = batteryData.data as List<*>
                val length = data.size
                var i = 0
                while (i < length) {
                    val expandedLayout = footerLayout.getChildAt(i)
                   val sectionGroup = expandedLayout.findViewById<EFTButtonGroup>(R.id.giftCategory)
                    // Each rebind resets the group's choice to the header's hits.
                    sectionGroup.choice = (data[i] as SectionData).header.hits
                    val subInputList = (data[i] as SectionData).rows as List<ParamSet>
                    for (j in subInputList.indices) {
                        val subInputData = subInputList[j]
                        // Only the row matching the current count reconfigures the input and
                        // writes the unit preference.
                        if (subInputData.total == curChannel) {

                                expandedLayout.findViewById<InputView>(R.id.articlePopular)
                                    .configure(
                                        subInputData.start,
                                        subInputData.end,
                                        subInputData.step,
                                        subInputData.scale,
                                        subInputData.kind,
                                        ""
                                    )
                                // The input value is reset to the range start on every rebind.
                                expandedLayout.findViewById<InputView>(R.id.articlePopular)
                                    .setData(subInputData.start)

                            val unitTitle = expandedLayout.findViewById<TextView>(R.id.unitTitle)
                            val unit = subInputData.label
                            unitTitle.text = unit
                            Log.v("eftdev", "input.value input.unit.toString(): $unit")
                            // Only the exact label "(V)" counts as volts. The first section gets
                            // one hint text and every later section gets the other.
                            if (unit == "(V)") {
                                Log.v("eftdev", "input.unit ---111---:::$unit")
                                Log.v("eftdev", "input.value ---111---:::" + subInputData.start)
                                if (i == 0) {
                                    expandedLayout.findViewById<TextView>(R.id.timePopular).text =
                                        "14S:50V-61V;18S:64V-78V"
                                } else {
                                    expandedLayout.findViewById<TextView>(R.id.timePopular).text =
                                        "14S:48V-50V;18S:62V-64V"
                                }

                                // apply() writes asynchronously. Because each matching row writes
                                // again, the last section processed decides the stored unit. The
                                // preference is written only on this update path, not when rows
                                // are first built.
                                contentLayout.context.getSharedPreferences(
                                    "configEFT",
                                    Context.MODE_PRIVATE
                                )
                                    .edit().putString("curBatteryUnit", "V").apply()
                            } else {
                                expandedLayout.findViewById<TextView>(R.id.timePopular).text =
                                    ""

                                contentLayout.context.getSharedPreferences(
                                    "configEFT",
                                    Context.MODE_PRIVATE
                                )
                                    .edit().putString("curBatteryUnit", "%").apply()
                            }
                        }
                    }
                    i++
                }
            }
        }
    }
}
