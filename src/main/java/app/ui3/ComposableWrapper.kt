package app.ui3

import o0.m_2

/**
 * Forwards its stored arguments and the composer to RecalcTask.render.
 */
class ComposableWrapper(
    val label: String,
    val modifier: M.d_2,
    val textColor: Long,
    val backgroundColor: Long,
    val style: t0.a_2,
    val onValueChange: t0.c_2,
    val interactionSource: t0.o_2,
    val onImeActionPerformed: Long,
    val stagnantDelays: z0.ba,
    height: i5.o_2?,
    val minHeight: Long,
    val maxHeight: Int,
    val flags: Boolean,
    val priorityRamUsage: Int,
    val spaceUsage: Int,
    val heightOffset: Function1<*, *>,
    val adRequestInfo: m_2,
    val finalizerPrivilegeOption: Int,
    val spaceOption: Int,
    val speedUpBg: Int
) : (Any?, Any?) -> Any {

    override fun invoke(composer: Any?, changed: Any?): Any {
        val comp = composer as z.g_2
        (changed as Number).toInt()
        // Bit 1 is always set on finalizerPrivilegeOption; spaceOption goes through without it.
        val updatedFlags = z.h_2.implements_(finalizerPrivilegeOption or 1)
        val updatedSpaceFlags = z.h_2.implements_(spaceOption)
        val spaceValue = spaceUsage
        val speedValue = speedUpBg
        RecalcTask.render(label, modifier, textColor, backgroundColor, style, onValueChange, interactionSource, onImeActionPerformed, stagnantDelays, null, minHeight, maxHeight, flags, priorityRamUsage, spaceValue, heightOffset, adRequestInfo, comp, updatedFlags, updatedSpaceFlags, speedValue)
        return Unit
    }
}
