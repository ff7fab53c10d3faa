/*
 * Applies LiveData values to FCFragment2, with kind deciding how the untyped value is cast and
 * used. Kind 0 stores the drone type text. Kinds 1 and 2 rebuild the fragment's rows from a
 * VersionInfo. Kind 2 takes that VersionInfo from AppState.versionHolder rather than from the
 * pushed value. Any other kind walks the records of a SpanCache, writes fixed rows of
 * fragment.items, and then refreshes rows 2 through 12. Each branch casts value with "as", so a
 * value of the wrong type makes the observer throw.
 */
package app.device

import android.util.Log
import androidx.lifecycle.Observer
import app.blocks.AppState
import app.blocks.SpanCache
import app.breakpoint.PumpUtils
import app.core.DroneInfo2
import app.core.RecordKey
import app.core.VersionInfo
import com.ixdenix.ags.ui.device.FCFragment2
import app.device.VersionInfo as VersionItem

class DroneDataObserver(private val fragment: FCFragment2,
                        private val kind: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {

        when (kind) {
            0 -> {
                // This cast does not allow null, so a null value throws here instead of being
                // skipped.
                val droneInfo = value as DroneInfo2
                PumpUtils.logAndRecord("alex FCFragment2 droneType::" + droneInfo.text)
                val type = droneInfo.text
                // Only the type text is kept; the rest of the DroneInfo2 is not stored.
                fragment.curDroneType = type
            }

            1 -> {
                // A null VersionInfo is ignored and the rows keep their last content.
                val versionInfo = value as VersionInfo?
                if (versionInfo != null) {
                    fragment.updateItems(versionInfo)
                }
            }

            2 -> {
                // The rows are rebuilt from the VersionInfo currently held in
                // AppState.versionHolder, not from the pushed value. When the holder is null,
                // nothing is redrawn. The cast throws on a null or non-Boolean value.
                val hasRadar = value as Boolean
                (AppState.versionHolder.value as VersionInfo?)?.let {
                    fragment.updateItems(it)
                }
            }

            else -> {
                // A null SpanCache or spanMap skips the loop, but rows 2 through 12 are still
                // refreshed below.
                val droneModel = value as SpanCache?
                val spanMap = droneModel?.spanMap
                if (spanMap != null) {
                    // Each record is routed by code to a fixed slot in fragment.items: code 22
                    // pumps go to 5 and 6 by kind, 23 nozzles to 7 through 10, 13 to 11, 24 to 4,
                    // 25 by kind to 2 and 3, and 6 to 12. The items list must hold VersionItem at
                    // these indexes, or the cast fails.
                    val size: Int = spanMap.size()
                    // Records are visited by position with keyAt and valueAt. If two records share
                    // a category and kind, the later one overwrites the row written by the earlier
                    // one.
                    for (i in 0 until size) {

                        // The key is only logged; rows are chosen by category and kind, not by
                        // this key.
                        val idKey = spanMap.keyAt(i)
                        val model =
                            spanMap.valueAt(i) as RecordKey
                        // One log line per record, listing all of its fields.
                        Log.i(
                            "alex",
                            StringBuilder().apply {
                                append(
                                    "observeLiveData DroneModel.idList: key: "
                                )
                                append((idKey))
                                append("value.hwId: ")
                                append(model.key)
                                append("value.swId: ")
                                append(model.label)
                                append("value.devNum: ")
                                append(model.kind)
                                append("value.updated:")
                                append(model.enabled)
                                append("value.devType: ")
                                append(model.category)
                                append("value.manufacturer:")
                                append(model.tag)
                                append("value.recvTime:")
                                append(model.timestamp)
                            }.toString()
                        )

                        // The key becomes downloadUrl and the label is formatted by
                        // formatFbroadVersion. The mandatory flag comes from the pump check for
                        // that slot. Kinds other than 1 and 2 are passed over.
                        if (model.category == 22.toShort()) {
                            if (model.kind == 1.toShort()) {
                                Log.v("alex", "pump01")
                                (fragment.items.get(5) as VersionItem).downloadUrl = model.key
                                (fragment.items.get(5) as VersionItem).version =
                                    fragment.formatFbroadVersion(model.label)
                                (fragment.items.get(5) as VersionItem).mandatory =
                                    fragment.needsPumpUpdate1()
                            } else if (model.kind == 2.toShort()) {
                                Log.v("alex", "pump02")
                                (fragment.items.get(6) as VersionItem).downloadUrl = model.key
                                (fragment.items.get(6) as VersionItem).version =
                                    fragment.formatFbroadVersion(model.label)
                                (fragment.items.get(6) as VersionItem).mandatory =
                                    fragment.needsPumpUpdate2()
                            }
                        } else if (model.category == 23.toShort()) {
                            // Nozzle kinds map in order to rows 7 to 10. For example, kind 3
                            // writes row 9 and asks needsNozzle3Update. Kinds outside 1 to 4 are
                            // passed over.
                            if (model.kind == 1.toShort()) {
                                Log.v("alex", "cent01")
                                (fragment.items.get(7) as VersionItem).downloadUrl = model.key
                                (fragment.items.get(7) as VersionItem).version =
                                    fragment.formatFbroadVersion(model.label)
                                (fragment.items.get(7) as VersionItem).mandatory =
                                    fragment.needsNozzle1Update()

                            } else if (model.kind == 2.toShort()) {
                                Log.v("alex", "cent02")
                                (fragment.items.get(8) as VersionItem).downloadUrl = model.key
                                (fragment.items.get(8) as VersionItem).version =
                                    fragment.formatFbroadVersion(model.label)
                                (fragment.items.get(8) as VersionItem).mandatory =
                                    fragment.needsNozzle2Update()

                            } else if (model.kind == 3.toShort()) {
                                Log.v("alex", "cent03")
                                (fragment.items.get(9) as VersionItem).downloadUrl = model.key
                                (fragment.items.get(9) as VersionItem).version =
                                    fragment.formatFbroadVersion(model.label)
                                (fragment.items.get(9) as VersionItem).mandatory =
                                    fragment.needsNozzle3Update()
                            } else if (model.kind == 4.toShort()) {
                                Log.v("alex", "cent04")
                                (fragment.items.get(10) as VersionItem).downloadUrl = model.key
                                (fragment.items.get(10) as VersionItem).version =
                                    fragment.formatFbroadVersion(model.label)
                                (fragment.items.get(10) as VersionItem).mandatory =
                                    fragment.needsNozzle4Update()
                            }
                        } else if (model.category == 13.toShort()) {
                            // This row is never mandatory: the flag is forced to false after the
                            // version is set.
                            Log.v("alex", "frontboard")
                            (fragment.items.get(11) as VersionItem).downloadUrl = model.key
                            (fragment.items.get(11) as VersionItem).version =
                                fragment.formatFbroadVersion(model.label)
                            // logFrontboardUpdate runs after version is written, so it can see the
                            // new value.
                            fragment.logFrontboardUpdate()
                            (fragment.items.get(11) as VersionItem).mandatory = false
                        } else if (model.category == 24.toShort()) {
                            // Unlike pumps and nozzles, this row takes the label unformatted and
                            // leaves mandatory unchanged.
                            Log.v("alex", "devices 11111111 terrain")
                            PumpUtils.logAndRecord("alex devices 11111111 terrain" + model.key + " " + model.label)
                            (fragment.items.get(4) as VersionItem).downloadUrl = model.key
                            (fragment.items.get(4) as VersionItem).version = model.label
                        }
                        else if (model.category == 25.toShort()) {
                            // Both entries of this category take the raw label; kinds other than 1
                            // and 2 are only logged.
                            Log.v("alex", "devices 11111111 fObstacle")
                            PumpUtils.logAndRecord("alex devices 11111111 fObstacle" + model.kind + " " + model.key + " " + model.label)
                            if (model.kind == 1.toShort()) {
                                (fragment.items.get(2) as VersionItem).downloadUrl = model.key
                                (fragment.items.get(2) as VersionItem).version = model.label
                            } else if (model.kind == 2.toShort()) {
                                (fragment.items.get(3) as VersionItem).downloadUrl = model.key
                                (fragment.items.get(3) as VersionItem).version = model.label
                            }
                        }
                        else if (model.category == 6.toShort()) {
                            (fragment.items.get(12) as VersionItem).version = model.label
                            // Only version is set here; downloadUrl and mandatory keep whatever
                            // row 12 held before.
                            Log.v("alex", "initlist 2222 gps::  " + model.label)
                        }
                    }
                }
                // Rows 2 through 12 are refreshed every time this branch runs, even when no record
                // matched. Rows 0 and 1 are not refreshed here.
                fragment.updateItem(2)
                fragment.updateItem(3)
                fragment.updateItem(4)
                fragment.updateItem(5)
                fragment.updateItem(6)
                fragment.updateItem(7)
                fragment.updateItem(8)
                fragment.updateItem(9)
                fragment.updateItem(10)
                fragment.updateItem(11)
                fragment.updateItem(12)
            }
        }
    }
}
