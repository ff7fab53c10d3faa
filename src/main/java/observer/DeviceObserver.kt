package observer

import androidx.lifecycle.Observer
import app.core.DroneStatus
import app.blocks.Warning
import com.ixdenix.ags.model.HealthManage
import com.ixdenix.ags.ui.health.HealthManageFragment
import java.util.concurrent.ConcurrentHashMap

/**
 * The health overview's two streams: kind 0 the seeder's data (any value means the seeder
 * reports, so its entry is marked connected), kind 1 the drone's device map (label -> DroneStatus whose
 * devType is the device code and extraInfo its warnings, as HealthDetailFragment reads it): each
 * device is marked connected on the entry its code belongs to, with the lowest warning code it
 * reports (5, none, when it reports none).
 */
class DeviceObserver(
    private val fragment: HealthManageFragment,
    private val kind: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                if (value != null) fragment.updateDevice(HealthManage.TYPE_SEED, 5)
            }

            1 -> {
                val devices = value as ConcurrentHashMap<*, *>? ?: return
                for (entry in devices.values) {
                    val device = entry as DroneStatus
                    val type = typeOf(device.devType.toInt()) ?: continue
                    var status = 5
                    for (warn in device.extraInfo as List<*>? ?: emptyList<Any?>()) {
                        status = minOf(status, (warn as Warning).code)
                    }
                    fragment.updateDevice(type, status)
                }
            }
        }
    }

    /** The health entry of device code [code]: the codes HealthDetailFragment lists per entry. */
    private fun typeOf(code: Int): Int? = when (code) {
        17, 1, 151, 150 -> HealthManage.TYPE_FCU
        11 -> HealthManage.TYPE_MOTOR
        9, 8 -> HealthManage.TYPE_RADAR
        16 -> HealthManage.TYPE_FLOW
        12 -> HealthManage.TYPE_SEED
        10 -> HealthManage.TYPE_BAT
        else -> null
    }
}
