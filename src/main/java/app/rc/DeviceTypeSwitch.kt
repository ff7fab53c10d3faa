package app.rc

import com.galbedex.rcsdk.common.DeviceType

/**
 * Maps each RC DeviceType (by ordinal) to the branch number the RC setup code switches on
 * (DispatchHolder): 1 = G20 and 2 = G12 (they correct the stored RC model), 3 = H12 (signal
 * quality is polled through its own key), 5 = H16 (channels come from the H16 channel key);
 * 4, 6 and 7 are the other Skydroid RCs that report signal quality by listener. 0 = no branch.
 */
object DeviceTypeSwitch {
    @JvmField
    val MAPPING: IntArray = IntArray(DeviceType.values().size).also {
        it[DeviceType.G20.ordinal] = 1
        it[DeviceType.G12.ordinal] = 2
        it[DeviceType.H12.ordinal] = 3
        it[DeviceType.H12Pro.ordinal] = 4
        it[DeviceType.H16.ordinal] = 5
        it[DeviceType.H20.ordinal] = 6
        it[DeviceType.H30.ordinal] = 7
    }
}
