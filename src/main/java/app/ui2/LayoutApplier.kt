package app.ui2

import M.d_2
import f0.A_2
import kotlin.jvm.internal.Lambda
import o0.m_2
import reflection.B_2
import z.g_2
import z.h_2

// Re-invokes the composable with the captured arguments on recomposition.
class LayoutApplier(
    val label: String,
    val size: d_2,
    val theme: m_2,
    val action: (A_2) -> Unit,
    val width: Int,
    val enabled: Boolean,
    val padding: Int,
    val margin: Int,
    val flags: Int,
) : Lambda<Unit>(2), (g_2, Int) -> Unit {
    override fun invoke(composer: g_2, changed: Int) {
        // The low bit is forced on in the flags before they are passed on for every re-invocation.
        B_2.if_(label, size, theme, action, width, enabled, padding, margin, composer, h_2.implements_(flags or 1))
    }
}
