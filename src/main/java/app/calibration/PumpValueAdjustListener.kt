/*
 * Handles one adjust button press. The action number picks one of six stored bounds on the page
 * (pump1Min/Max, pump2Min/Max, centMin/centMax) and moves it 10 up or down. The attempt is logged,
 * and the new value is sent with setSpeedParams only if it stays inside its limit. Min bounds use
 * codes 0x1f, 0x20 and 0x51, and max bounds use 0x37, 0x38 and 0x52. The listener reads the page's
 * fields but never writes them, so repeated clicks keep stepping from the same stored value until
 * PumpValueUpdater's score branch stores new ones.
 */
package app.calibration

import android.view.View
import app.blocks.AppState
import app.fling.LogHelper

/**
 * The action is fixed at construction. Values 0 to 10 select the cases below, and any other value
 * falls to the last branch, which raises pump2Max.
 */
class PumpValueAdjustListener(private val page: PumpSettingsFragment, private val action: Int) : View.OnClickListener  {
    override fun onClick(view: View?) {
        val page = page
        when (action) {
            0 -> {
                // The floor for every min is 1000. With pump1Min at 1005 the result is 995, the
                // check fails and nothing is sent, but the attempt is still logged because logging
                // comes before the check.
                val curPump1MinusMin = page.pump1Min - 10
                LogHelper.appendAndLog(LogHelper.buildMessage(curPump1MinusMin, "curPump1MinusMin:::", " pump1ValueMin:::"), page.pump1Min, "huao")
                if ( curPump1MinusMin >= 1000 ) {
                    // If getDrone() returns null, the safe call skips the send without any
                    // message.
                    AppState.getDrone()?.setSpeedParams(0x1f,curPump1MinusMin)

                }
            }
            1 -> {
                // This applies the same 1000 floor as action 0 to centMin under code 0x51.
                val curCemtminMinus = page.centMin - 10
                LogHelper.appendAndLog(LogHelper.buildMessage(curCemtminMinus, "curCemtminMinus:::", " centValueMin:::"), page.centMin, "huao")
                if ( curCemtminMinus >= 1000 ) {

                    AppState.getDrone()?.setSpeedParams(0x51,curCemtminMinus)
                }
            }
            2 -> {
                val curCentMinPlus = page.centMin + 10
                LogHelper.appendAndLog(LogHelper.buildMessage(curCentMinPlus, "curCentMinPlus:::", " centValueMin:::"), page.centMin, "huao")
                // A min may rise only up to its own max, so centMin 1500 with centMax 1500 sends
                // nothing. Actions 5 and 9 apply the same rule to the pumps.
                if ( curCentMinPlus <= page.centMax) {
                    AppState.getDrone()?.setSpeedParams(0x51,curCentMinPlus)
                }
            }
            3 -> {
                val curCentMaxMinus = page.centMax - 10
                LogHelper.appendAndLog(LogHelper.buildMessage(curCentMaxMinus, "curCentMaxMinus:::", " centValueMax:::"), page.centMax, "huao")
                // A max may fall only down to its own min, which keeps min <= max. Actions 6 and
                // 10 mirror this for the pumps.
                if ( curCentMaxMinus >= page.centMin) {
                    AppState.getDrone()?.setSpeedParams(0x52,curCentMaxMinus)
                }
            }
            4 -> {
                val curCentMaxPlus = page.centMax + 10
                LogHelper.appendAndLog(LogHelper.buildMessage(curCentMaxPlus, "curCentMaxPlus:::", " centValueMax:::"), page.centMax, "huao")
                // The ceiling for every max is 2000. With centMax at 1995 the result is 2005, so
                // it is dropped.
                if ( curCentMaxPlus <= 2000) {
                    AppState.getDrone()?.setSpeedParams(0x52,curCentMaxPlus)
                }
            }
            5 -> {
                val curPump1PlusMin = page.pump1Min + 10
                if ( curPump1PlusMin <= page.pump1Max ) {
                    // Action 0 and this action both write code 0x1f, so raising and lowering
                    // pump1Min change the same setting.
                    AppState.getDrone()?.setSpeedParams(0x1f,curPump1PlusMin)
                }
            }
            6 -> {
                val curPump1MinusMax = page.pump1Max - 10
                LogHelper.appendAndLog(LogHelper.buildMessage(curPump1MinusMax, "curPump1MinusMax:::", " pump1ValueMin:::").append(page.pump1Max).append(" pump1ValueMin:::"), page.pump1Min, "huao")
                if ( curPump1MinusMax >= page.pump1Min ) {
                    AppState.getDrone()?.setSpeedParams(0x37,curPump1MinusMax)
                }
            }
            7 -> {
                val curPump1PlusMax = page.pump1Max + 10
                LogHelper.appendAndLog(LogHelper.buildMessage(curPump1PlusMax, "curPump1PlusMax:::", " pump1ValueMin:::"), page.pump1Max, "huao")
                if ( curPump1PlusMax <= 2000 ) {
                    AppState.getDrone()?.setSpeedParams(0x37,curPump1PlusMax)
                }
            }
            8 -> {
                val curPump2MinMinus = page.pump2Min - 10
                LogHelper.appendAndLog(LogHelper.buildMessage(curPump2MinMinus, "curPump2minMinus:::", " pump2ValueMin:::"), page.pump2Min, "huao")
                if ( curPump2MinMinus >= 1000 ) {
                    AppState.getDrone()?.setSpeedParams(0x20,curPump2MinMinus)
                }
            }
            9 -> {
                val curPump2minPlus = page.pump2Min + 10
                LogHelper.appendAndLog(LogHelper.buildMessage(curPump2minPlus, "curPump2minPlus:::", " pump2ValueMin:::"), page.pump2Min, "huao")
                if ( curPump2minPlus <= page.pump2Max ) {
                    AppState.getDrone()?.setSpeedParams(0x20,curPump2minPlus)
                }
            }
            10 -> {
                val curPump2MinusMax = page.pump2Max - 10
                LogHelper.appendAndLog(LogHelper.buildMessage(curPump2MinusMax, "curPump2MinusMax:::", " pump2ValueMax:::"), page.pump2Max, "huao")
                if ( curPump2MinusMax >= page.pump2Min ) {
                    AppState.getDrone()?.setSpeedParams(0x38,curPump2MinusMax)
                }
            }
            else -> {
                val curPump2PlusMax = page.pump2Max + 10
                LogHelper.appendAndLog(LogHelper.buildMessage(curPump2PlusMax, "curPump2PlusMax:::", " pump2ValueMax:::"), page.pump2Max, "huao")
                if ( curPump2PlusMax <= 2000) {
                    AppState.getDrone()?.setSpeedParams(0x38,curPump2PlusMax)
                }
            }
        }
    }
}
