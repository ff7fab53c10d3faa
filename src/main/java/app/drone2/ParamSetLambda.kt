/*
 * Parses the param string of a DroneParam into TemplateData and stores it on template, storing
 * null when p or its param is null.
 */
package app.drone2

import com.ixdenix.ags.model.TemplateData
import com.ixdenix.ags.model.TemplateParam
import com.ixdenix.ags.repo.net.model.DroneParam
import kotlin.jvm.internal.Lambda

class ParamSetLambda(
    private val template: TemplateParam,
    private val owner: PumpParamView
) : Lambda<Unit>(1), (DroneParam?) -> Unit {

    override fun invoke(p: DroneParam?) {
        template.param = p?.param?.let { TemplateData.fromString(it) }
        // Parsing again here means applyTemplate runs only when a string exists, never with null.
        p?.param?.let { str ->
            val data = TemplateData.fromString(str)
            owner.applyTemplate(data)
        }

    }
}
