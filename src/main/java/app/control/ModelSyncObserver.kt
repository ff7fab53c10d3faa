/*
 * Keeps the parameter page's rows in step with observed drone data; each instance handles one
 * caseIndex. Cases 0 and 4 and above rebuild or update the BatteryItem rows at the head of
 * allParam from a battery list. Case 1 updates a voltage text row and a group's visible count from
 * a fix quality. Case 2 fills two section headers and rows from a ScoreCalculator, saves two
 * capacities to preferences and stores a reference voltage used by case 1. Case 3 writes
 * temperatures into the battery row with id 0. When case 2 first runs with group 11 present, it
 * also registers a case 4 instance on droneState.
 */
package app.control

import android.util.Log
import androidx.lifecycle.Observer
import app.R
import app.blocks.AppState
import app.core.ListWrapper as BatteryStatus
import app.core.ImuInfo
import app.core.Offset2d
import app.core.ScoreCalculator
import app.core.SensorFrame
import app.eft.ui.BatteryItem
import app.eft.ui.InputListItem
import app.eft.ui.ParamSet
import app.eft.ui.SectionData
import app.eft.ui.TextItem
import app.map2.ViewUtils

class ModelSyncObserver(val owner: ParamPage, private val caseIndex: Int) : Observer<Any?> {
    /**
     * This flag is per instance and only case 2 sets it, so that case registers one extra observer
     * at most and later updates do not add more.
     */
    private var droneStateObserved = false
    override fun onChanged(value: Any?) {
        when(caseIndex){
            0 -> {
                val it1 = value as BatteryStatus?
                var item:BatteryItem
                if (it1 != null) {
                    // When the battery count changes, the old capacity rows are removed from index
                    // 0 and one BatteryItem per battery is inserted there, which shifts every
                    // later row. For example, going from 2 batteries to 3 removes two rows and
                    // inserts three. When the count is the same, the existing items get new data
                    // in place.
                    if(owner.capacity != it1.getItems().size){
                        // the battery rows sit at the head of the list
                        for (s_i in 0 until owner.capacity){
                            owner.allParam.removeAt(0)
                        }
                        owner.capacity = it1.getItems().size
                        for(i in it1.getItems().indices){
                            val trueData = it1.getItems()[i] as SensorFrame
                            owner.allParam.add(i,BatteryItem(i,trueData))
                            owner.adapter.notifyItemChanged(owner.indexOfParam(i));
                        }
                    }else{
                        for(i in it1.getItems().indices){
                            // The cast needs the first entries of allParam to be BatteryItems,
                            // which the rebuild branch sets up.
                            item = owner.allParam[i] as BatteryItem
                            item.data = it1.getItems()[i] as SensorFrame
                            owner.adapter.notifyItemChanged(owner.indexOfParam(i));
                        }
                    }
                }
            }
            1 ->{
                val it = value as ImuInfo?
                if (it != null) {
                    val fixQuality = it.fixQuality
                    var fix_quality = false
                    if(fixQuality != 1){
                        fix_quality = true
                    }

                    var item = owner.findParamById(12) as? TextItem

                    if(item != null){
                        // The description shows velX minus the voltage stored by case 2, passed to
                        // ViewUtils.formatFloat with 1; velX 25.3 and voltage 24.0 give 1.3.
                        item!!.description = "${owner.context.getString(R.string.last_navigate)}(${ ViewUtils.formatFloat(it.velX - owner.voltage,1) }V)"
                    }
                    owner.adapter.notifyItemChanged(owner.indexOfParam(12));
                    val group = owner.findParamById(11)
                    val fix_quality2 = fixQuality == 1
                    if(group != null){
                        // The count is 1 when fixQuality is not 1 and 0 when it is, the same test
                        // that sets fix_quality; fixQuality 4 gives count 1 and marks the text
                        // item selected.
                        val count = if(fix_quality2 xor true){
                            1
                        }else {
                            0
                        }
                        val inputList = (group as InputListItem).batteryData
                        // The full refresh runs only when the count or the item's selection
                        // changes; otherwise row 12 was already notified above.
                        if((inputList.count != count) || (item != null && item!!.selected != fix_quality)){
                            inputList.count = count
                            if(item != null){
                                item!!.selected = fix_quality
                            }
                            owner.refreshVisibleParams()
                        }
                    }
                }
            }
            2 -> {
                val it = value as ScoreCalculator?
                if (it != null) {
                    val r = owner.findParamById(11)
                    if (r != null) {
                        // Section 0 takes hits from score 6 and its starts from scores 5 and 36;
                        // section 1 takes hits from score 8 and its starts from scores 7 and 37.
                        // Each section needs at least two rows that are ParamSets.
                        val sectionData = (r as InputListItem).batteryData.data as List<SectionData>
                        sectionData[0].header.hits  = it.scoreAt(6).toInt()
                        val score1 = it.scoreAt(5)
                        val score2 = it.scoreAt(7)
                        val f3 = it.scoreAt(36)
                        val f4 = it.scoreAt(37)

                        (sectionData[0].rows[0] as ParamSet).end = 52F
                        (sectionData[0].rows[0] as ParamSet).step = 80F

                        (sectionData[0].rows[0] as ParamSet).start = score1
                        (sectionData[0].rows[1] as ParamSet).start = it.scoreAt(36)
                        sectionData[1].header.hits = it.scoreAt(8).toInt()

                        (sectionData[1].rows[0] as ParamSet).end = 49F
                        (sectionData[1].rows[0] as ParamSet).step = 65F

                        (sectionData[1].rows[0] as ParamSet).start = score2
                        (sectionData[1].rows[1] as ParamSet).start = it.scoreAt(37)



                        // Scores 36 and 37 are saved as batteryCap1 and batteryCap2 on every
                        // update, each through its own editor and apply.
                        owner.appConfig.prefs.edit().putFloat("batteryCap1",f3).apply()
                        owner.appConfig.prefs.edit().putFloat("batteryCap2",f4).apply()

                        Log.v("huao", "volt1: $score1, volt2: $score2, cap1: $f3, cap2: $f4")

                        // The first score update registers the case 4 observer on droneState;
                        // later updates reuse it.
                        if (!droneStateObserved) {
                            droneStateObserved = true
                            owner.observe(AppState.droneState,ModelSyncObserver(owner,4))
                        }

                    }
                    // This runs even when group 11 is missing; afterwards voltage holds score 9
                    // for case 1's description.
                    owner.adapter.notifyItemChanged(owner.indexOfParam(11));
                    owner.voltage = it.scoreAt(9)
                }
            }
            3 -> {
                val it = value as Offset2d?
                if (it != null) {
                    Log.v("huao","DroneModel.deviceTemperatureSensorData it.temp_neg: ${it.x} it.temp_pos: ${it.y}")
                    val item = owner.findParamById(0) as? BatteryItem
                    if(item != null){
                        // Temperatures go only to the BatteryItem with id 0: the row's first
                        // reading (startAngle) is the positive terminal, the second the negative.
                        item.startAngle = it.y
                        item.endAngle = it.x
                    }
                    // The row is notified even when no BatteryItem with id 0 is found.
                    owner.adapter.notifyItemChanged(owner.indexOfParam(0));
                }

            }
            else ->{
                // Case 4 and above repeats case 0's rebuild-or-update logic with extra log output;
                // droneState values reach it once case 2 registers it.
                val it1 = value as BatteryStatus?
                if (it1 != null) {
                    if(owner.capacity != it1.getItems().size){
                        // the battery rows sit at the head of the list
                        for (s_i in 0 until owner.capacity){
                            owner.allParam.removeAt(0)
                        }
                        owner.capacity = it1.getItems().size
                        Log.v("huao", "it.batteries.size:: ${it1.getItems().size}")
                        for(i in it1.getItems().indices){
                            val trueData = it1.getItems()[i] as SensorFrame
                            owner.allParam.add(i,BatteryItem(i,trueData))
                            owner.adapter.notifyItemChanged(owner.indexOfParam(i));
                        }
                    }else {
                        Log.v("huao", "PARAM_BATTERY it.batteries.size:: ${it1.getItems().size}")
                        var item: BatteryItem
                        for (i in it1.getItems().indices){
                            item = owner.allParam[i] as BatteryItem
                            item.data = it1.getItems()[i] as SensorFrame
                            owner.adapter.notifyItemChanged(owner.indexOfParam(i));
                        }
                    }
                }
            }
        }
    }
}
