/*
 * Reacts to LiveData updates for a CalibrationView, with tag choosing the handling. Tag 0, tag 3
 * and any other tag decode a ScoreCalculator: the value at 62 holds three switch bits copied into
 * the section, and the values at 49, 35 and 27 fill cells 3, 4 and 2. Tags 1 and 2 enable cells
 * from the stored radar or terrain status. The first tag-1 update registers a further observer,
 * tagged 3, on apTypeLive.
 */
package app.control

import android.util.Log
import androidx.lifecycle.Observer
import app.blocks.AppState
import app.core.RadarInfo
import app.core.ScoreCalculator
import app.core.TerrainInfo
import app.eft.ui.ButtonGroupItem
import app.eft.ui.CalibButtonsItem as FCCalibButtonItem
import app.eft.ui.InputItem as InputViewItem

class RadarStateObserver(val section: CalibrationView, val tag : Int) : Observer<Any?> {
    /**
     * Kept per instance, so each tag-1 observer registers its extra observer at most once.
     */
    private var apTypeObserved = false
    override fun onChanged(value: Any?) {
        when(tag) {
            0 -> {
                val score = value as ScoreCalculator
                // Bit 0 is gRadarOpen, bit 1 fRadarOpen and bit 2 thirdRadarOpen: 5 (binary 101)
                // sets the first and third. RadarSwitchLambda writes the same layout.
                val flags1 = score.scoreAt(62).toInt()
                section.gRadarOpen = (flags1 and 0x01) == 1
                Log.v("radarlog", "gRadarOpen 111::" + section.gRadarOpen)
                section.fRadarOpen = (flags1 shr 1) and 0x01 == 1
                Log.v("radarlog", "fRadarOpen 111::" + section.fRadarOpen)
                // The values at 57, 58 and 25 are only logged.
                val flag57 = score.scoreAt(57).toInt()
                val flag58 = score.scoreAt(58).toInt()
                Log.v("radarlog", "fRadarOpen APTYPE_SENSE_F ::$flag57")
                Log.v("radarlog", "fRadarOpen APTYPE_SENSE_B ::$flag58")
                val flag25 = score.scoreAt(25).toInt()
                Log.v("radarlog", "fRadarOpen APTYPE_RADAR_WEIGHT ::$flag25")
                section.thirdRadarOpen = (flags1 shr 2) and 0x01 == 1
                (section.cells[3] as InputViewItem).value = score.scoreAt(49)
                (section.cells[4] as ButtonGroupItem).selectedIndex = score.scoreAt(35).toInt()
                (section.cells[2] as ButtonGroupItem).selectedIndex = score.scoreAt(27).toInt()
                (section.cells[0] as FCCalibButtonItem).checked = section.fRadarOpen
                (section.cells[1] as FCCalibButtonItem).checked = section.gRadarOpen
                section.adapter.notifyItemRangeChanged(0, section.cells.size - 1)
            }
            1 -> {
                value as RadarInfo?
                Log.v("radarlog", "checkRadarConnect deviceRadarData::" + (AppState.radarData.value as RadarInfo?)?.status)
                // Reads AppState.radarData rather than the delivered value; only status byte 1
                // enables, and null data disables cells 0, 3 and 4.
                val status = (AppState.radarData.value as RadarInfo?)?.status == 1.toByte()
                (section.cells[0] as FCCalibButtonItem).enabled = status
                (section.cells[3] as InputViewItem).enabled = status
                (section.cells[4] as ButtonGroupItem).enabled = status
                // Redraws six positions, 0 to 5.
                section.adapter.notifyItemRangeChanged(0, 6)
                // The first radar update adds one status observer on radarStatusLive.
                if (!apTypeObserved) {
                    apTypeObserved = true
                    // Tag 3 falls into the else branch, so later apTypeLive values refresh the
                    // cells from a ScoreCalculator.
                    section.observe(AppState.apTypeLive, RadarStateObserver(section, 3))
                }
            }
            2 -> {
                value as TerrainInfo?
                Log.v("radarlog", "checkRadarConnect deviceTerrainData::" + (AppState.terrainData.value as TerrainInfo?)?.status)
                // Only terrain status byte 1 enables the button in cell 1, and only that position
                // is redrawn.
                val status = (AppState.terrainData.value as TerrainInfo?)?.status == 1.toByte()
                (section.cells[1] as FCCalibButtonItem).enabled = status
                section.adapter.notifyItemChanged(1)
            }
            else -> {
                // Same decoding as tag 0, but the whole cell list is handed to updateItems instead
                // of a range notify.
                val score = value as ScoreCalculator
                val flags1 = score.scoreAt(62).toInt()
                section.gRadarOpen = (flags1 and 0x01) == 1
                Log.v("radarlog", "gRadarOpen 111::" + section.gRadarOpen)
                section.fRadarOpen = (flags1 shr 1) and 0x01 == 1
                Log.v("radarlog", "fRadarOpen 111::" + section.fRadarOpen)
                val flag57 = score.scoreAt(57).toInt()
                val flag58 = score.scoreAt(58).toInt()
                Log.v("radarlog", "fRadarOpen APTYPE_SENSE_F 11::$flag57")
                Log.v("radarlog", "fRadarOpen APTYPE_SENSE_B 11::$flag58")
                val flag25 = score.scoreAt(25).toInt()
                Log.v("radarlog", "fRadarOpen APTYPE_RADAR_WEIGHT 11::$flag25")
                section.thirdRadarOpen = (flags1 shr 2) and 0x01 == 1
                (section.cells[3] as InputViewItem).value = score.scoreAt(49)
                (section.cells[4] as ButtonGroupItem).selectedIndex = score.scoreAt(35).toInt()
                (section.cells[2] as ButtonGroupItem).selectedIndex = score.scoreAt(27).toInt()
                (section.cells[0] as FCCalibButtonItem).checked = section.fRadarOpen
                (section.cells[1] as FCCalibButtonItem).checked = section.gRadarOpen
                section.adapter.updateItems(section.cells)
            }
        }
    }

}
