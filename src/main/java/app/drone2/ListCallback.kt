/*
 * Handles single-argument results for a PumpParamView, with kind choosing how. Most kinds fill the
 * work-parameter spinner from a list of template names, kind 1 stores a drone parameter on the
 * selected material, kind 2 forwards an AnswerData to the main thread, and kind 4 fills the
 * material spinner. Kind 5 collects the view's current spray and seed settings into a TemplateData
 * and saves it. Each call returns Unit, so callers get no result back.
 */
package app.drone2

import android.util.Log
import com.ixdenix.ags.R
import com.ixdenix.ags.model.TemplateData
import com.ixdenix.ags.repo.net.model.DroneParam
import app.core.AnswerData
import com.ixdenix.ags.ui.widget.SpinnerView.Companion.setItems
import kotlin.jvm.internal.Lambda

/**
 * [PumpParamView] 共用的单参数回调，由 kind 选择处理方式：
 * 模板名列表、药剂参数、应答数据、药剂列表以及保存模板。
 */
class ListCallback(val owner: PumpParamView, val kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(it: Any?): Any? {
        when (kind) {
            0 -> {
                // A null list leaves the spinner untouched.
                val names = it as List<String>?
                if (names != null) {
                    for (name in names) { Log.v("jdoe", "getTemplateDatas it else:: " + name) }
                    owner.workParamSpinner?.setItemsWithIndex(-1, names.toTypedArray())
                }
            }
            1 -> {
                // Ignored when no material is selected or the list is empty; a null DroneParam
                // passes a null param.
                val drone = it as DroneParam?
                if (owner.materials.isNotEmpty() && owner.selectedMaterialIndex != -1) {
                    owner.materials[owner.selectedMaterialIndex].param = drone?.param
                }
            }
            2 -> {
                // Any other argument type is ignored.
                if (it is AnswerData) {
                    // The drone's answer is handled on the main thread by the view's answer observer.
                    owner.post { ObserverDispatcher(owner, 1).onChanged(it) }
                }
            }
            3 -> {
                val names = it as List<String>?
                if (names != null) {
                    owner.workParamSpinner?.setItemsWithIndex(-1, names.toTypedArray())
                }
            }
            4 -> {
                val materials = it as List<String>?
                if (materials != null) {
                    // The selection is applied after the new items are set, using the view's
                    // current selectedMaterialIndex.
                    owner.spinnerView?.setItems(materials.toTypedArray())
                    owner.spinnerView?.selectItem(owner.selectedMaterialIndex)
                }
            }
            5 -> {
                // The cast throws if the popup passes null or a non-String.
                val name = it as String
                val param = TemplateData()
                // Without a selected material the template keeps id -1 and an empty material name.
                param.materialId = if (owner.materials.isNotEmpty() && owner.selectedMaterialIndex != -1) {
                    owner.materials[owner.selectedMaterialIndex].id
                } else {
                    -1L
                }
                param.materialName = if (owner.materials.isNotEmpty() && owner.selectedMaterialIndex != -1) {
                    owner.materials[owner.selectedMaterialIndex].name
                } else {
                    ""
                }
                param.pumpSize = owner.sprayFix
                param.sprayLMin = owner.sprayLMin
                // The toInt calls fit these three readings to TemplateData's Int fields.
                param.valveSize = owner.sprayValve.toInt()
                param.sprayMu = owner.sprayMlMu
                param.seedMu = owner.sprayKgMu
                param.centrifugalSize = owner.centrifugalSize.toInt()
                param.seedRotateSpeed = owner.seedSpeed.toInt()
                param.speed = owner.abSpeed
                param.autoSpeed = owner.autoSpeed
                param.maxSpeed = owner.maxSpeed
                param.height = owner.autoHeight
                param.width = owner.abWidth
                param.pumpMode = owner.pumpMode
                param.seedMode = owner.seedMode
                // The template is saved as the string from TemplateData.toString together with the
                // chosen name.
                val data = param.toString()
                val opv = owner
                opv.launchInLifecycle { saveTemplateData(name, data, opv) }
            }
            6 -> {
                val names = it as List<String>?
                if (names != null) {
                    owner.workParamSpinner?.setItemsWithIndex(-1, names.toTypedArray())
                }
                // The auto-flow label is reset to unknown even when the list is null.
                owner.autoFlowText?.setText(owner.context.getString(R.string.auto_flow_unknown))
            }
            else -> {
                val names = it as List<String>?
                var showPos = -1
                if (names != null) {
                    for (name in names) {
                        Log.v("jdoe", "getTemplateDatas it:: " + name)
                        // showPos is overwritten on each pass, so it ends as the pendingNames
                        // index of the last name only: names [a, b] with pendingNames [b] give 0,
                        // while names [b, a] give -1.
                        showPos = owner.pendingNames.indexOf(name)
                        Log.v("jdoe", "showPos:: $showPos")
                    }
                    owner.workParamSpinner?.setItemsWithIndex(showPos, names.toTypedArray())
                }
            }
        }
        return Unit
    }
}
