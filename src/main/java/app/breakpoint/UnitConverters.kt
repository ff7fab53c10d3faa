package app.breakpoint

import app.map2.ViewUtils

/**
 * Display converters of the per-mu spray amounts (ml/mu, kg/mu) for the area unit chosen in the
 * settings (1 acre, 2 hectare, 3 rai, 4 dunam, otherwise mu): the amount per mu divided by that
 * unit's size in mu, as PumpUtils converts areas the other way.
 */
object UnitConverters {

    private fun perUnit(muPerUnit: Double, decimals: Int): (Float) -> String? =
        { value -> ViewUtils.formatDouble(value / muPerUnit, decimals) }

    val mlMu1 = perUnit(0.164736921, 0)
    val mlMu2 = perUnit(0.066666667, 0)
    val mlMu3 = perUnit(0.4166666666666667, 0)
    val mlMu4 = perUnit(0.6666666666666666, 0)
    val mlMuDefault = perUnit(1.0, 0)

    val kgMu1 = perUnit(0.164736921, 1)
    val kgMu2 = perUnit(0.066666667, 1)
    val kgMu3 = perUnit(0.4166666666666667, 1)
    val kgMu4 = perUnit(0.6666666666666666, 1)
    val kgMuDefault = perUnit(1.0, 1)
}
