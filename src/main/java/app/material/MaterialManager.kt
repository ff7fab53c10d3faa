package app.material

import app.config.AppConfig2
import com.ixdenix.ags.repo.net.model.DroneParam

/**
 * The materials to choose from (the parameter records of type 1) and which one is chosen; [config]
 * keeps the chosen one's id under "curMaterialId".
 */
class MaterialManager(val config: AppConfig2) {

    /** One material: the parameter record it was read from. */
    class Item(val param: DroneParam)

    val items = ArrayList<Item>()

    /** Index in [items] of the chosen material; -1 while none is chosen. */
    var selectedIndex = -1

    companion object {
        /** Appends the material of [param] to [manager]'s list. */
        @JvmStatic
        fun addMaterial(manager: MaterialManager, param: DroneParam) {
            manager.items.add(Item(param))
        }
    }
}
