package app.database

import android.util.Pair
import app.block.IntTriple
import java.util.TreeMap

/**
 * Two tables in one class, by use:
 * - the USB serial probe table (built as kind 4): maps a (vendorId, productId) pair to the driver
 *   class that serves it. RefreshVisitor.findUsbDevices looks devices up in [mProbeTable].
 * - the database migration container of DatabaseConfiguration: [migrations] maps a start version
 *   to the migrations from it by end version; each migration is an IntTriple (start version, end
 *   version, which SQL Emitter.migrate runs).
 */
class FieldBuilder(@JvmField val kind: Int) {
    @JvmField
    val mProbeTable: MutableMap<Pair<Int, Int>, Class<*>> = LinkedHashMap()

    @JvmField
    val migrations: HashMap<Int, TreeMap<Int, IntTriple>> = HashMap()

    fun addProduct(vendorId: Int, productId: Int, driverClass: Class<*>): FieldBuilder {
        mProbeTable[Pair.create(vendorId, productId)] = driverClass
        return this
    }

    /**
     * Adds every device the driver class lists in its static getSupportedDevices() (vendor id ->
     * product ids).
     */
    fun addDriver(driverClass: Class<*>): FieldBuilder {
        val devices = try {
            driverClass.getMethod("getSupportedDevices").invoke(null) as Map<*, *>
        } catch (e: ReflectiveOperationException) {
            throw RuntimeException(e)
        }
        for ((vendorId, productIds) in devices) {
            for (productId in productIds as IntArray) {
                addProduct(vendorId as Int, productId, driverClass)
            }
        }
        return this
    }
}
