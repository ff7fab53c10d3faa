package platform

import androidx.lifecycle.LifecycleOwner

/** The owners a hosting view found in its tree once attached. */
class ViewTreeOwners(@JvmField val lifecycleOwner: LifecycleOwner, @JvmField val savedStateOwner: Any?)
