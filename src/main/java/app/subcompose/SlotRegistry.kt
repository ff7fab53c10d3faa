package app.subcompose

import androidx.compose.ui.layout.SubcomposeSlotReusePolicy
import app.runtime.ValueCache

/**
 * Which subcomposed lazy items are kept for reuse (Compose's LazyLayoutItemReusePolicy): at most
 * seven per content type, counted in [slots]; two slots are interchangeable when [factory] gives
 * them the same content type.
 */
internal class SlotRegistry : SubcomposeSlotReusePolicy {
    lateinit var factory: ValueCache
    lateinit var slots: MutableMap<Any?, Int>

    override fun getSlotsToRetain(slotIds: SubcomposeSlotReusePolicy.SlotIdsSet) {
        slots.clear()
        val iterator = slotIds.iterator()
        while (iterator.hasNext()) {
            val type = factory.get(iterator.next())
            val count = slots[type] ?: 0
            if (count == 7) iterator.remove() else slots[type] = count + 1
        }
    }

    override fun areCompatible(slotId: Any?, reusableSlotId: Any?): Boolean =
        factory.get(slotId) == factory.get(reusableSlotId)
}
